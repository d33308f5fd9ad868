/*
 * Gives the style type numbers of the two mix-function styles, as they appear in style.json's type
 * field.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3;

/** Style types of an editable face: 0-4 are plain styles, these two the mix-function styles. */
public enum WatchThemeStyleEnum {
    MIX_FUNCTION_1(5), MIX_FUNCTION_2(6);

    private final int type;

    WatchThemeStyleEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
