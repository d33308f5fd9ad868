/*
 * Holds a text, an on/off flag, a count and an int array set through setters, with no getters.
 * setValues keeps the caller's array reference.
 */
package unnamed;

public final class SettingsHolder {
    private String text;
    private boolean enabled;
    private int count;
    private int[] values;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
