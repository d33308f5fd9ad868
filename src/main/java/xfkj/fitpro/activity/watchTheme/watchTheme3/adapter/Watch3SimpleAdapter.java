/*
 * Lists watch themes as single preview images, using one layout for every row. Each Holder asks
 * the theme helper for the connected dial's info and for the theme's preview material. It then
 * loads that material's URL into the image in the way the dial's screen type and the material's
 * format call for.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ImageLoader;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.MaterialListBean;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

public class Watch3SimpleAdapter extends BaseRecyclerAdapter<WatchThemeResponse> {

    public Watch3SimpleAdapter(List<WatchThemeResponse> dataList) {
        super(dataList);
    }

    @Override
    public BaseViewHolder<WatchThemeResponse> createViewHolder(View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_watch_theme3_simple;
    }

    public class Holder extends BaseViewHolder<WatchThemeResponse> {
        @BindView(R.id.preview)
        ImageView preview;


        /**
         * Kept from the row view so the loaders that need a context can use it on each bind.
         */
        private Context context;

        public Holder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        public void bindItem(WatchThemeResponse theme, int position) {


            ClockDialInfoBody clockDialInfo = WatchThemeHelper.getClockDialInfo();
            MaterialListBean material = WatchThemeHelper.pickPreviewMaterial(theme.getMaterialList());
            // Screen type 1 loads the preview cropped round, and null dial info falls through to the
            // generic path. Both paths use the picked preview material without a null check.
            if (clockDialInfo != null && clockDialInfo.getScreenType() == 1) {

                ImageLoader.load(context, material.getUrl(), preview, true);
            } else {

                // The material is picked a second time from the same list. A GIF preview is loaded
                // as an animation and anything else as a still preview.
                MaterialListBean previewMaterial = WatchThemeHelper.pickPreviewMaterial(theme.getMaterialList());
                if (previewMaterial.isGifOfPreview()) {
                    ImageLoader.loadGifPreview(context, previewMaterial.getUrl(), preview);
                } else {
                    ImageLoader.loadPreview(previewMaterial.getUrl(), preview);
                }
            }

        }
    }
}
