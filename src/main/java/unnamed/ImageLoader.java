/*
 * Static front to Glide: every method builds one request from a string source and puts the result
 * into the given ImageView. load is the shared path, with an optional circular crop.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/** Loads pictures (URLs or local paths) into image views, with Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView view, boolean round) {
        // Glide.with(context) ties the request to that context's lifecycle, so it is paused and
        // cleared along with it.
        RequestBuilder<?> request = Glide.with(context).load(url);
        (round ? request.circleCrop() : request).into(view);
    }

    public static void loadImage(String path, ImageView view, boolean round) {
        load(view.getContext(), path, view, round);
    }

    public static void loadGifPreview(Context context, String url, ImageView view) {
        // asGif decodes the source as an animated GIF instead of a still bitmap.
        Glide.with(context).asGif().load(url).into(view);
    }

    public static void loadPreview(String url, ImageView view) {
        load(view.getContext(), url, view, false);
    }

    public static void loadThumbnail(String url, ImageView view) {
        // thumbnail(0.5f) first shows the same image at half size while the full one loads.
        Glide.with(view).load(url).thumbnail(0.5f).into(view);
    }
}
