/*
 * Holds the drink reminder settings behind read-only getters. The getters keep the field names, so
 * the on/off flag is read with getIsWarnOfDrink rather than an is-getter.
 */
package xfkj.fitpro.model.drink;

/**
 * The drink reminder: on/off, done today, every how many hours, from and until which hour.
 */
public class DrinkConfigModel {
    private boolean isWarnOfDrink;
    private boolean warnFinishOfToday;
    /**
     * A float, so an interval such as 1.5 can be held, while the start and finish fields are plain
     * ints.
     */
    private float durationOfDrinkWarn;
    private int startTimeOfWarn;
    private int finishTimeOfWarn;

    public boolean getIsWarnOfDrink() {
        return isWarnOfDrink;
    }

    public boolean getWarnFinishOfToday() {
        return warnFinishOfToday;
    }

    public float getDurationOfDrinkWarn() {
        return durationOfDrinkWarn;
    }

    public int getStartTimeOfWarn() {
        return startTimeOfWarn;
    }

    public int getFinishTimeOfWarn() {
        return finishTimeOfWarn;
    }
}
