/*
 * Two static helpers: decimal rounding, and parsing of a comma-separated pair of ints.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number helpers of the watch-face screens. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** Rounds half up to the given decimal places: 53.66f, 1 gives 53.7f. */
    public static float roundToDecimals(float value, int places) {
        // Float.toString keeps the printed digits, so 2.675f rounds to 2.68. new
        // BigDecimal(2.675f) would hold 2.67499... and give 2.67.
        return new BigDecimal(Float.toString(value)).setScale(places, RoundingMode.HALF_UP).floatValue();
    }

    /** The dial's config flags "a,b" as numbers; missing entries are 0. */
    public static int[] parseConfig(String config) {
        int[] values = new int[2];
        // Example: "3, 1" gives [3, 1] and "5" gives [5, 0]; a third entry is ignored, and a
        // non-numeric entry throws NumberFormatException.
        String[] parts = config == null ? new String[0] : config.split(",");
        for (int i = 0; i < parts.length && i < values.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
