/*
 * Immutable value object for one main-screen row. FunctionItemAdapter reads its texts and icon to
 * draw the row and hands the whole item back to its listener on a tap.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** One row of the OTA main screen: the function's texts, icon (-1: none) and the screen it opens. */
public class FunctionItem {
    private final String title;
    private final String subTitle;
    private final String description;
    private final Class<? extends Activity> activityClass;
    /**
     * Kept by reference, not copied, so changes made to the Bundle after construction show through
     * getExtras.
     */
    private final Bundle extras;
    /**
     * A drawable resource id, or -1, which FunctionItemAdapter turns into a hidden icon view.
     */
    private final int iconRes;

    public FunctionItem(String title, String subTitle, String description,
                        Class<? extends Activity> activityClass, Bundle extras, int iconRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.activityClass = activityClass;
        this.extras = extras;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getIconRes() {
        return iconRes;
    }
}
