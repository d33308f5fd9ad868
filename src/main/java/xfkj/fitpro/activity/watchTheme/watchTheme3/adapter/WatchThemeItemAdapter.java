/*
 * Shows a horizontal strip of watch themes, each with a preview, a size label, an install or edit
 * button and a delete control. In owned mode, taps go to the install, edit and delete listeners
 * set by the caller, gated by deleteMode and by whether the theme can be edited. Otherwise, taps
 * go straight to applyOrDownload, which applies cached details or asks the host activity to load
 * them. The host activity is reached through the context captured when a holder is created, so
 * applyOrDownload works only after a row exists.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ResourceUtils;
import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.BleStateChecker;
import unnamed.ImageLoader;
import unnamed.NumberFormatter;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3BaseActivity;
import xfkj.fitpro.model.sever.reponse.BinFileBean;
import xfkj.fitpro.model.sever.reponse.MaterialListBean;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

public class WatchThemeItemAdapter extends BaseRecyclerAdapter<WatchThemeResponse> {
    private final String tag = "WatchThemeItemAdapter";
    private Context context;
    /**
     * Only the two-argument constructor sets this. False means a list where taps apply or download
     * directly.
     */
    public boolean isOwnedList;
    /**
     * Change it through setDeleteMode so that rows are rebound. In owned lists it shows delete
     * controls and blocks install taps.
     */
    public boolean deleteMode;
    /**
     * All three listeners are optional, and each is checked for null before use.
     */
    WatchThemeItemAdapter.InstallListener installListener;
    WatchThemeItemAdapter.EditListener editListener;
    WatchThemeItemAdapter.DeleteListener deleteListener;

    public interface InstallListener {
        void onInstall(WatchThemeResponse item);
    }

    public interface EditListener {
        void onEdit(WatchThemeResponse item);
    }

    public interface DeleteListener {
        void onDelete(WatchThemeResponse item);
    }

    private boolean canEdit(WatchThemeResponse item) {

        boolean editable = item.isEditable();
        String version = item.getVersion();

        // Both the editable flag and a version equal to "1" are needed; any other version, such as
        // "2", makes the theme read-only here.
        return editable && BleStateChecker.isEqual(version, "1");
    }

    public WatchThemeItemAdapter(List<WatchThemeResponse> dataList) {
        super(dataList);
    }

    public WatchThemeItemAdapter(List<WatchThemeResponse> dataList, boolean isOwnedList) {
        super(dataList);
        this.isOwnedList = isOwnedList;
    }

    @Override
    public BaseViewHolder<WatchThemeResponse> createViewHolder(View itemView, int viewType) {

        return new WatchTheme2ItemHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_layout_watchtheme_sub;
    }

    public class WatchTheme2ItemHolder extends BaseViewHolder<WatchThemeResponse> {

        @BindView(R.id.img_preview)
        ImageView mImgPreview;
        @BindView(R.id.btn_install)
        Button mBtnInstall;
        @BindView(R.id.frm_preview)
        View mFrmPreview;
        @BindView(R.id.delete)
        View delete;
        @BindView(R.id.tv_size)
        TextView tvSize;

        public WatchTheme2ItemHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();
            // mFrmPreview must already be bound when super returns, since it is read right away.
            // Its height is derived from its layout width so the frame follows the dial's
            // proportions.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mFrmPreview.getLayoutParams();
            linearParams.height = (int) WatchThemeHelper.scaleToDialHeight(linearParams.width);
            mFrmPreview.setLayoutParams(linearParams);

            delete.setOnClickListener(this::onDeleteClick);
        }

        private void onDeleteClick(View v) {

            // The item is looked up at click time by adapter position, so the listener gets the
            // row's current item.
            WatchThemeResponse item = WatchThemeItemAdapter.this.getItem(getAbsoluteAdapterPosition());
            if (deleteListener != null && deleteMode) deleteListener.onDelete(item);
        }

        private void onPreviewClick(WatchThemeResponse item, View v) {
            if (isOwnedList) {
                // In delete mode, preview taps in owned lists do nothing.
                if (installListener != null && !deleteMode) {
                    installListener.onInstall(item);
                }
            } else {
                applyOrDownload(item.getId());
            }

        }

        private void onInstallClick(WatchThemeResponse item, View v) {
            if (isOwnedList) {
                if (canEdit(item) && editListener != null) editListener.onEdit(item);
            } else {
                applyOrDownload(item.getId());
            }
        }

        @Override
        public void bindItem(WatchThemeResponse watchTheme, int position) {

            MaterialListBean materialListBean = WatchThemeHelper.pickPreviewMaterial(watchTheme.getMaterialList());

            if (materialListBean.isGifOfPreview()) {
                ImageLoader.loadGifPreview(context, materialListBean.getUrl(), mImgPreview);
            } else {
                ImageLoader.loadThumbnail(materialListBean.getUrl(), mImgPreview);

            }
            // The button is re-enabled on each bind because a recycled row may still carry the
            // disabled state of a theme that cannot be edited.
            mBtnInstall.setEnabled(true);
            if (isOwnedList) {
                boolean watchSelected = WatchThemeHelper.isWatchSelected(watchTheme.getId());
                // INVISIBLE keeps the button's space. Only a selected, editable theme makes it
                // visible again, so the not_edit text is set on a button that stays hidden.
                mBtnInstall.setVisibility(View.INVISIBLE);
                if (watchSelected) {

                    if (WatchThemeHelper.isRoundScreen()) {
                        mFrmPreview.setBackground(ResourceUtils.getDrawable(R.drawable.shape_watch_theme3_bg));
                    } else {
                        mFrmPreview.setBackground(ResourceUtils.getDrawable(R.drawable.shape_watch_theme_frame));
                    }
                    if (canEdit(watchTheme)) {
                        mBtnInstall.setText(R.string.edit);
                        mBtnInstall.setEnabled(true);
                        mBtnInstall.setVisibility(View.VISIBLE);
                    } else {
                        mBtnInstall.setText(R.string.not_edit);
                        mBtnInstall.setEnabled(false);
                    }
                } else {
                    mFrmPreview.setBackground(null);
                }
            }

            mFrmPreview.setOnClickListener(v -> onPreviewClick(watchTheme, v));
            mBtnInstall.setOnClickListener(v -> onInstallClick(watchTheme, v));

            if (isOwnedList) {
                // The selected theme never shows a delete control, even in delete mode.
                if (deleteMode && !WatchThemeHelper.isWatchSelected(watchTheme.getId())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            } else {
                delete.setVisibility(View.GONE);
            }

            BinFileBean binFile = watchTheme.getBinFile();
            BinFileBean fontFile = watchTheme.getFontFile();

            float kb;
            boolean watchUsed = WatchThemeHelper.isWatchUsed(watchTheme.getId());
            if (!watchUsed) {

                if (binFile != null && fontFile != null) {

                    // Example: sizes "153600" and "51200" sum to 204800, which gives 204800 / 1024
                    // = 200.0. A missing bin or font file gives 0.0, and a non-numeric size throws
                    // NumberFormatException.
                    int size = Integer.valueOf(binFile.getSize()) + Integer.valueOf(fontFile.getSize());
                    kb = NumberFormatter.roundToDecimals(size / 1024f, 1);
                } else {

                    kb = 0.0f;
                }

            } else {

                // Themes already on the watch use the stored watch record's file size instead.
                kb = NumberFormatter.roundToDecimals(WatchThemeHelper.getWatchById(watchTheme.getId()).getFileSize() / 1024f, 1);

            }

            tvSize.setText(BleStateChecker.formatString(R.string._n_kb, String.valueOf(kb)));
        }
    }

    public void applyOrDownload(long id) {
        WatchTheme3BaseActivity activity = ((WatchTheme3BaseActivity) context);
        WatchThemeDetailsResponse cachedDetails = activity.getCachedThemeDetails(id);
        // A missing cache entry, or one for another id, triggers a new load of the details.
        if (cachedDetails == null || id != cachedDetails.getId()) {
            activity.loadThemeDetails(id, true);
        } else {
            Log.e(tag, "文件已存在，不需要再次加载");
            // A cached theme already used on the watch is reopened through the activity; any other
            // is applied from the cached details.
            if (WatchThemeHelper.isWatchUsed(id)) {
                activity.openInstalledTheme(id);
            } else {
                WatchThemeHelper.applyWatchTheme(cachedDetails);
            }

        }

    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Rebinding every row refreshes the delete controls and the click rules that depend on
        // deleteMode.
        notifyDataSetChanged();
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public void setInstallListener(InstallListener installListener) {
        this.installListener = installListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
