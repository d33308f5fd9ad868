/*
 * Immutable record of one style choice, built per type by WatchTheme3DetailsActivity;
 * WatchTheme3Manager turns its selectIndex into one style byte of the start frame.
 */
package xfkj.fitpro.activity.watchTheme.watchTheme3.model;

/**
 * The style chosen for one style type of an editable face: selectIndex is one-based for plain
 * styles and zero-based for mix styles; binPath is the chosen style's file sent with the face.
 */
public class WatchStyleConfig {
    private int type;
    private int selectIndex;
    private String binPath;

    public WatchStyleConfig(int type, int selectIndex, String binPath) {
        this.type = type;
        this.selectIndex = selectIndex;
        this.binPath = binPath;
    }

    public int getType() {
        return type;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getBinPath() {
        return binPath;
    }
}
