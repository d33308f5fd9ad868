/*
 * Maps each sleep stage to the int code its enum constant carries; getSleepType returns that code.
 */
package xfkj.fitpro.utils;

/**
 * Sleep types as the band reports them.
 */
public class SleepUtils {
    public enum SleepType {
        DEEP(1), LIGHT(2), WAKE_UP(3);

        private final int sleepType;

        SleepType(int sleepType) {
            this.sleepType = sleepType;
        }

        public int getSleepType() {
            return sleepType;
        }
    }
}
