/*
 * Converts numbers to big-endian bytes and back, and bytes to lowercase hex text and back.
 */
package unnamed;

/**
 * Big-endian byte and hex conversions of the band frames.
 */
public class ByteUtils {
    public static byte[] shortToBytes(short v) {
        // Most significant byte first: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static int bytesToInt(byte[] b, int offset) {
        // Each byte is masked with 0xff so that negative bytes do not spread sign bits; {0, 0, 1,
        // 2} gives 258.
        return (b[offset] & 0xff) << 24 | (b[offset + 1] & 0xff) << 16 | (b[offset + 2] & 0xff) << 8 | (b[offset + 3] & 0xff);
    }

    /** "0101" -> 5. */
    public static int parseBinary(String bits) {
        return Integer.parseInt(bits, 2);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(toHex(b));
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        // Reads two hex digits per byte; an odd trailing digit is ignored.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    /** The low byte of v as two hex digits. */
    public static String toHex(int v) {
        // Masking keeps only the low byte, so -1 becomes ff.
        return String.format("%02x", v & 0xff);
    }
}
