/*
 * Copies src from index from up to, but not including, to into a new array.
 */
package unnamed;

import java.util.Arrays;

/**
 * Byte array slices.
 */
public class ByteArrayUtils {
    public static byte[] copyRange(byte[] src, int from, int to) {
        return Arrays.copyOfRange(src, from, to);
    }
}
