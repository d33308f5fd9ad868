/*
 * Static helpers that build solid-colour drawables, plain or with rounded corners, and fetch
 * string resources through the utility library; the private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.StringUtils;

/** Strings of the app and plain colour drawables. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static Drawable colorDrawable(int argb) {
        return new ColorDrawable(argb);
    }

    public static Drawable roundedColorDrawable(int radiusPx, int argb) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(argb);
        // The single radius, in pixels, rounds all four corners alike.
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    public static String getString(int id) {
        return StringUtils.getString(id);
    }

    public static String getString(int id, Object... args) {
        return StringUtils.getString(id, args);
    }
}
