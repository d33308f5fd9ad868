/*
 * Builds a style editor for the face in WatchThemeHelper.currentThemeDetails and uploads that face
 * with the chosen styles. initData unzips the face's config archive and reads style.json. For each
 * style type it adds a title and a horizontal list, and stores a default WatchStyleConfig for that
 * type's first choice; a tap on a choice replaces it. Apply converts the preview view into a band
 * image. Then upload makes sure the face file exists locally, downloading it and re-entering if
 * needed, and passes the details and configs to WatchThemeDialog, which finishes the screen on
 * success.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;
import com.jieli.bmp_convert.OnConvertListener;
import com.legend.FitproMax.app.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppStorage;
import unnamed.FontDownloader;
import unnamed.ImageLoader;
import unnamed.WatchThemeHelper;
import xfkj.fitpro.activity.watchTheme.watchTheme3.adapter.StyleAdapter;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleConfig;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleModel;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchTheme3Body;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.view.dialog.WatchThemeDialog;

/**
 * An editable face on the band (WatchThemeHelper.currentThemeDetails, its style config archive
 * already downloaded): one row of choices per style type, the current one framed. Tapping a
 * choice selects it; apply renders the preview and uploads the face (its file fetched when not
 * kept here) with the chosen styles.
 */
public class WatchTheme3DetailsActivity extends WatchTheme3BaseActivity<Object> {
    /**
     * One config per style type, keyed by type. LinkedHashMap keeps style.json's order, which is
     * the order in which the configs reach WatchThemeDialog.
     */
    private final Map<Integer, WatchStyleConfig> styleConfigs = new LinkedHashMap<>();
    private WatchThemeDetailsResponse details;
    private ImageView styleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme3_details;
    }

    public WatchStyleConfig getStyleConfig(int type) {
        return styleConfigs.get(type);
    }

    @Override
    public void initData(Bundle bundle) {
        // Read from a static field rather than from the intent, so it must be set before this
        // screen starts.
        details = WatchThemeHelper.currentThemeDetails;
        setTitle(details.getName());
        styleView = findViewById(R.id.img_details_style);
        ImageLoader.loadPreview(WatchThemeHelper.pickPreviewMaterial(details.getMaterialList()).getUrl(), findViewById(R.id.img_details_preview));
        // Every style path below is built on this directory; the trailing separator lets the
        // relative names from style.json be appended directly.
        String dir = WatchThemeHelper.getConfigDirPath(details.getId()) + File.separator;
        try {
            // If unzipping fails, the toast shows and no style rows or configs are built, so apply
            // later sends an empty config list.
            ZipUtils.unzipFile(WatchThemeHelper.getConfigZipPath(details.getId()), dir);
        } catch (IOException e) {
            ToastUtils.showShort(R.string.less_source_file_config);
            return;
        }
        WatchStyleModel model = new Gson().fromJson(FileIOUtils.readFile2String(dir + "style.json"), WatchStyleModel.class);
        LinearLayout styles = findViewById(R.id.ll_details_styles);
        for (WatchStyleModel.StyleDTO style : model.getStyle()) {
            // Null entries are dropped first so that positions in items, children and the adapter
            // stay aligned; a tap's position indexes children directly.
            List<WatchStyleModel.StyleDTO.ChildrenDTO> children = WatchThemeHelper.removeNullChildren(style.getChildren());
            List<StyleAdapter.StyleModel> items = new ArrayList<>();
            for (WatchStyleModel.StyleDTO.ChildrenDTO child : children) {
                items.add(new StyleAdapter.StyleModel(dir + child.getGrid(), dir + child.getPreview(), style.getType()));
            }
            // Mix styles count choices from 0 and plain styles from 1. For example, the third
            // choice of a plain style is stored as 3, and the third choice of a mix style as 2.
            int first = WatchThemeHelper.isMixStyle(style.getType()) ? 0 : 1;
            // The default is the first choice, so each style is expected to keep at least one
            // child after null removal.
            styleConfigs.put(style.getType(), new WatchStyleConfig(style.getType(), first, dir + children.get(0).getBin()));
            TextView title = new TextView(this);
            title.setText(WatchThemeHelper.getStyleName(style));
            styles.addView(title);
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            StyleAdapter adapter = new StyleAdapter(items);
            list.setAdapter(adapter);
            // Click handlers are attached as each item view comes on screen, and the position is
            // looked up at click time, so recycled views still map to the right choice.
            list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(v -> {
                        int position = list.getChildAdapterPosition(v);
                        styleConfigs.put(style.getType(), new WatchStyleConfig(style.getType(), position + first, dir + children.get(position).getBin()));
                        ImageLoader.loadImage(items.get(position).previewPicPath, styleView, false);
                        // Redraws the whole row so its items reflect the new selection.
                        adapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            });
            styles.addView(list);
        }
    }

    @Override
    public void setListeners() {
        findViewById(R.id.btn_details_apply).setOnClickListener(v -> apply());
    }

    /** Renders the preview for the band, then uploads the face with the chosen styles. */
    private void apply() {
        // Renders the preview frame view into a file for the band; the upload starts only after
        // onStop supplies its path.
        WatchThemeHelper.convertViewWithListener(findViewById(R.id.frm_details_preview), details.getId(), new OnConvertListener() {
            @Override
            public void onStart(String inPutPath) {
            }

            @Override
            public void onStop(boolean result, String outPutPath) {
                // onStop may arrive off the main thread, so the dialog work is posted back to the
                // UI thread.
                runOnUiThread(() -> upload(outPutPath));
            }
        });
    }

    private void upload(String previewBinPath) {
        // The face file is kept per face id in the theme directory, and whether it exists decides
        // whether a download comes first.
        String binPath = AppStorage.getThemeDir() + "IMG_" + details.getId() + ".bin";
        if (!FileUtils.isFileExists(binPath)) {
            // A face put on the band earlier (or elsewhere): its file is fetched first.
            FontDownloader downloader = new FontDownloader();
            downloader.setDownloadListener(new FontDownloader.DownloadListener() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadComplete(String filePath, String type) {
                    // Re-enters upload, which now finds the downloaded file and goes on to the
                    // dialog.
                    upload(previewBinPath);
                }

                @Override
                public void onDownloadFailed(String error) {
                    ToastUtils.showShort(getString(R.string.loading_failed) + ":" + error);
                }
            });
            downloader.downloadFile(details.getBinFile().getUrl(), binPath);
            return;
        }
        // The local paths are written onto the shared details object before the dialog takes it.
        details.setWatchThemeBinPath(binPath);
        details.setPreviewImgPath(AppStorage.getThemeDir() + details.getId() + "_watch_preview.png");
        details.setPreviewImageOfWatchPath(previewBinPath);
        // The configs are copied into a list, in style.json order.
        WatchThemeDialog dialog = new WatchThemeDialog(details, new ArrayList<>(styleConfigs.values()));
        dialog.setUpgradeListener(new WatchThemeDialog.OnUpgradeListener() {
            @Override
            public void onUpgradeSuccess(WatchTheme3Body body) {
                finish();
            }

            @Override
            public void onUpgradeError(int errorCode, WatchThemeDetailsResponse themeDetails) {
                // The error code and the face are passed on for the not-enough-space tip.
                WatchThemeHelper.showMemoryNotFillTips(errorCode, themeDetails, WatchTheme3DetailsActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "showWatchThemeDialog");
    }
}
