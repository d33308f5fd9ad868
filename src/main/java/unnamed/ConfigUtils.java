/*
 * Concatenates byte arrays in order, and unpacks a byte into bits and packs them back.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Joins frame parts and packs flag bits.
 */
public class ConfigUtils {
    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** The 8 bits of v, bit 0 first. */
    public static byte[] toBits(int v) {
        byte[] bits = new byte[8];
        // Bit i lands at index i, so 5 gives {1, 0, 1, 0, 0, 0, 0, 0}.
        for (int i = 0; i < 8; i++) bits[i] = (byte) (v >> i & 1);
        return bits;
    }

    public static byte fromBits(byte[] bits) {
        int v = 0;
        // Only the first 8 entries count, and only the lowest bit of each.
        for (int i = 0; i < bits.length && i < 8; i++) v |= (bits[i] & 1) << i;
        return (byte) v;
    }
}
