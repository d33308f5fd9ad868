/*
 * Shows watch-face style choices as icons inside the details activity that hosts the list, and
 * marks the one chosen in that activity's style config. Each Holder reads the config for its
 * model's type from the host activity, draws the selection frame and then loads the icon. While
 * binding, it records the highlighted row in the adapter's selectedPosition. The first data item
 * decides the row layout for every row and, for mix styles, whether row 0 is the default choice.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.legend.FitproMax.app.android.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ImageLoader;
import unnamed.ResourceUtils;
import unnamed.WatchThemeHelper;

import xfkj.fitpro.activity.watchTheme.watchTheme3.WatchTheme3DetailsActivity;
import xfkj.fitpro.activity.watchTheme.watchTheme3.model.WatchStyleConfig;

public class StyleAdapter extends BaseRecyclerAdapter<StyleAdapter.StyleModel> {

    /**
     * -1 means no row has been highlighted yet. bindItem sets it but never resets it, so it holds
     * the last highlighted row that was bound.
     */
    private int selectedPosition = -1;

    public StyleAdapter(List<StyleModel> datas) {
        super(datas);
    }

    @Override
    public BaseViewHolder<StyleModel> createViewHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public int getItemLayoutId(int position) {

        // The first item's type picks the layout for all rows, so the list must hold at least one
        // item when layouts are requested. A first type of 5 gives style1 and a first type of 4
        // gives style2.
        if (getData().get(0).type > 4) {
            return R.layout.item_watch_theme3_style1;
        } else {
            return R.layout.item_watch_theme3_style2;
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class Holder extends BaseViewHolder<StyleModel> {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.img_selected)
        View imgSelected;

        private WatchTheme3DetailsActivity activity;

        public Holder(View itemView) {
            super(itemView);
            // The row's context must be WatchTheme3DetailsActivity, or this cast throws when the
            // holder is created.
            activity = (WatchTheme3DetailsActivity) itemView.getContext();
        }

        @Override
        public void bindItem(StyleModel model, int position) {
            WatchStyleConfig styleConfig = activity.getStyleConfig(model.type);

            if (!WatchThemeHelper.isMixStyle(model.type)) {
                if (WatchThemeHelper.isRoundScreen()) {
                    icon.setBackground(ResourceUtils.colorDrawable(Color.BLACK));
                } else {
                    // Round screens get a plain black backdrop; other screens get black with 16dp
                    // rounded corners.
                    icon.setBackground(ResourceUtils.roundedColorDrawable(ConvertUtils.dp2px(16.0F),Color.BLACK));
                }

                // For non-mix styles the stored select index counts from 1, so an index of 3
                // highlights position 2. A null config highlights nothing.
                if (styleConfig != null && styleConfig.getSelectIndex() - 1 == position) {
                    StyleAdapter.this.setSelectedPosition(position);
                    GradientDrawable drawable = WatchThemeHelper.isRoundScreen()? (GradientDrawable) com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.shape_watch_theme3_bg)
                            :(GradientDrawable)com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.shape_watch_theme_frame);
                    imgSelected.setBackground(drawable);
                } else {

                    imgSelected.setBackground(null);
                }

            } else {

                // A default first item pins the highlight to row 0. The nested check below also
                // needs a non-default first item, so with a default first item no other row is
                // highlighted.
                if (StyleAdapter.this.getData().get(0).isDefault && position == 0) {
                    StyleAdapter.this.setSelectedPosition(position);
                    GradientDrawable drawable = (GradientDrawable) com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.shape_watch_theme3_bg);
                    imgSelected.setBackground(drawable);
                } else {
                    imgSelected.setBackground(null);
                    if (styleConfig != null) {
                        // Here the select index is compared with the position directly, so an
                        // index of 2 highlights row 2.
                        if (styleConfig.getSelectIndex() == position && !StyleAdapter.this.getData().get(0).isDefault) {
                            StyleAdapter.this.setSelectedPosition(position);
                            GradientDrawable drawable = (GradientDrawable) com.blankj.utilcode.util.ResourceUtils.getDrawable(R.drawable.shape_watch_theme3_bg);
                            imgSelected.setBackground(drawable);
                        }
                    }
                }
            }


            if (WatchThemeHelper.isRoundScreen() && model.type < 5) {
                // Example: a 1080px-wide screen at density 3 gives 1080 / 3 - 99 = 261px square.
                // The bitmap is decoded from the path on this thread and cropped to a circle.
                int iconSize = ScreenUtils.getScreenWidth() / 3 - ConvertUtils.dp2px(33.0F);
                Bitmap bitmap = ImageUtils.toRound(ImageUtils.getBitmap(model.gridViewPicPath));
                icon.setImageBitmap(bitmap);
                icon.setLayoutParams(new FrameLayout.LayoutParams(iconSize, iconSize));
            } else {
                if (WatchThemeHelper.isMixStyle(model.type)) {
                    // This uses the holder's absolute adapter position rather than the position
                    // argument. The first row shows no icon.
                    if (getAbsoluteAdapterPosition() > 0) {
                        ImageLoader.loadImage(model.gridViewPicPath, icon, true);
                    } else {
                        icon.setImageBitmap(null);
                    }

                } else {
                    ImageLoader.loadImage(model.gridViewPicPath, icon, true);
                }

            }
        }
    }


    public static class StyleModel {
        public String gridViewPicPath;
        public String previewPicPath;
        public int type;
        /**
         * The constructor does not set it, so it stays false until the caller assigns it.
         */
        public boolean isDefault;

        public StyleModel(String styleGridPic, String stylePreviewPic, int styleType) {
            gridViewPicPath = styleGridPic;
            previewPicPath = stylePreviewPic;
            type = styleType;
        }

        @Override
        public String toString() {
            return "StyleModel{" +
                    "gridViewPicPath='" + gridViewPicPath + '\'' +
                    ", previewPicPath='" + previewPicPath + '\'' +
                    ", type=" + type +
                    ", isDefault=" + isDefault +
                    '}';
        }
    }
}
