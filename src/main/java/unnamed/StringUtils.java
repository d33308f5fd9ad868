/*
 * Static conversions from text to bytes: UTF-8 encoding, hex decoding and trimmed encoding, each
 * passing null through unchanged.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** The UTF-8 bytes of the text, or null for null. */
    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes of a hex text ("0A1b..."; spaces ignored); an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        // Integer division drops a lone final digit: "0A 1b F" becomes "0A1bF", five digits, so
        // the result is two bytes, 0x0A and 0x1B.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException, and the byte cast
            // turns "FF" into -1.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The key text without surrounding blanks, as bytes (the form the DFU config takes keys in). */
    public static byte[] trim(String text) {
        return text == null ? null : toBytes(text.trim());
    }
}
