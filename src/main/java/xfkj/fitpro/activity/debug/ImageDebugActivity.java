/*
 * One debug screen whose only action is wired in initListeners. Each press of btnConvert renders
 * ivSource as it is currently drawn, so the preview follows whatever that view shows at that
 * moment.
 */
package xfkj.fitpro.activity.debug;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import unnamed.ImageDebugBinding;

import xfkj.fitpro.base.NewBaseActivity;

/**
 * Converts the bitmap from ivSource with ImageUtils.toRound and shows the result in ivPreview.
 */
public class ImageDebugActivity extends NewBaseActivity<ImageDebugBinding> {
    private void onConvertClick(View view) {
        Bitmap srcBitmap = ImageUtils.view2Bitmap(binding.ivSource);
        Bitmap dstBitmap = ImageUtils.toRound(srcBitmap);
        binding.ivPreview.setImageBitmap(dstBitmap);
    }

    @Override
    public void initListeners() {
        binding.btnConvert.setOnClickListener(this::onConvertClick);
    }

    @Override
    public void initView(Bundle bundle) {

    }
}
