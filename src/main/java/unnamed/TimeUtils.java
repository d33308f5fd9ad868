/*
 * Reads year, month, day, hour, minute and second from one Calendar snapshot into a new map, so
 * the fields always agree with each other.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The current local date and time by field.
 */
public class TimeUtils {
    public static Map<String, Integer> getDateMap() {
        Calendar c = Calendar.getInstance();
        Map<String, Integer> map = new HashMap<>();
        map.put("year", c.get(Calendar.YEAR));
        // Calendar months count from 0, so January is stored as 1; hours run from 0 to 23.
        map.put("month", c.get(Calendar.MONTH) + 1);
        map.put("day", c.get(Calendar.DAY_OF_MONTH));
        map.put("hour", c.get(Calendar.HOUR_OF_DAY));
        map.put("minute", c.get(Calendar.MINUTE));
        map.put("second", c.get(Calendar.SECOND));
        return map;
    }
}
