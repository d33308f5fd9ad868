/*
 * Debug screen that runs two watch-theme data files through two decoding paths. initView copies
 * two assets into the app data directory. One button reads the .bin file, runs it through
 * BmpConvertTools.convert and logs the result as Base64 and as hex. The other reads png.data,
 * splits it into header and data, and hands the parsed int arrays to themeView.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ResourceUtils;

import java.util.List;

import unnamed.AppStorage;
import unnamed.ByteArrayUtils;
import unnamed.DebugWatch4Binding;
import unnamed.WatchThemeParser;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.jni.BmpConvertTools;

public class DebugWatch4Activity extends NewBaseActivity<DebugWatch4Binding> {
    private String watchThemeBinPath;
    private String watchDataPath;

    // the first 27750 bytes and the remainder are parsed as two separate parts
    private List<int[]> parseThemeBin(byte[] bytes) {
        byte[] watch4ThemeHeader = ByteArrayUtils.copyRange(bytes, 0, 27750);
        LogUtils.iTag(TAG, "parseBin1:" + 27750);
        byte[] watch4ThemeData = ByteArrayUtils.copyRange(bytes, 27750, bytes.length);
        LogUtils.iTag(TAG, "parseBin2:" + watch4ThemeHeader.length);
        LogUtils.iTag(TAG, "parseBin3:" + watch4ThemeData.length);
        LogUtils.iTag(TAG, "parseBin4:" + bytes.length);
        // The data part is passed first and the header second, the reverse of their order in the
        // file. Example: a 30000-byte file gives a 27750-byte header and a 2250-byte data part.
        return WatchThemeParser.parse(watch4ThemeData, watch4ThemeHeader);
    }

    private void onResumeRefresh() {
    }

    public void onClickWatchThemeJSON(View view) {
        byte[] binData = FileIOUtils.readFile2BytesByStream(watchThemeBinPath);
        byte[] newBinData = BmpConvertTools.convert(binData);
        String base64Str = EncodeUtils.base64Encode2String(newBinData);
        LogUtils.iTag(TAG, "onClickWatchThemeJSON:" + base64Str);
        String hexStr = ConvertUtils.bytes2HexString(newBinData);
        LogUtils.iTag(TAG, "onClickWatchThemeJSON:" + hexStr);
    }

    public void onClickWatchThemeView(View view) {
        byte[] binData = FileIOUtils.readFile2BytesByStream(watchDataPath);
        List<int[]> rgba = parseThemeBin(binData);
        for (int i = 0; i < rgba.size(); i++) {
            binding.themeView.setRgba8888List(rgba);
        }
        Log.i(TAG, "onClickWatchThemeView:" + rgba);
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeRefresh();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initView(Bundle bundle) {
        // The file names are appended to the result of getDataDir as they are, and the same names
        // are used as asset names.
        watchDataPath = AppStorage.getDataDir() + "png.data";
        watchThemeBinPath = AppStorage.getDataDir() + "new_watch_theme.bin";
        // The assets are copied on each initView with no existence check.
        ResourceUtils.copyFileFromAssets("png.data", watchDataPath);
        ResourceUtils.copyFileFromAssets("new_watch_theme.bin", watchThemeBinPath);
    }
}
