/*
 * Supplies the pages of a banner carousel whose items are SMGameListBannerParent objects. Each
 * page is a full-size, center-cropped ImageView built in code, and binding passes the item's
 * banner image to ImageLoader along with transform options.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tenmeter.smlibrary.entity.SMGameListBannerParent;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Holders are created from code alone with no layout inflation, so viewType is ignored and every
 * page has the same shape.
 */
public class SportBannerAdapter extends BannerAdapter<SMGameListBannerParent, SportBannerAdapter.ImageHolder> {

    public SportBannerAdapter(List<SMGameListBannerParent> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions makes each image fill its whole banner page.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    /**
     * Only the item's banner image is used here, and a new options object is built for every bind.
     */
    @Override
    public void onBindView(ImageHolder holder, SMGameListBannerParent data, int position, int size) {
        // 配置图片处理参数
        ImageTransformOptions options = new ImageTransformOptions(
                1,
                10.0F,
                null
        );

        // 加载图片+处理
        ImageLoader.display(
                holder.imageView.getContext(),
                data.getBannerImage(),
                holder.imageView,
                options
        );
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        /**
         * Binding reuses this stored reference instead of looking the view up again.
         */
        ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
