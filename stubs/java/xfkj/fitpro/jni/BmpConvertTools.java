package xfkj.fitpro.jni;

/**
 * Stands in for the app's native picture converter (a JNI library): turns RGBA8888 pixels into the
 * band's RGB565 (two bytes per pixel, little-endian). Any trailing partial pixel is dropped.
 */
public class BmpConvertTools {
    public static byte[] convert(byte[] rgba) {
        byte[] out = new byte[rgba.length / 4 * 2];
        for (int p = 0; p < rgba.length / 4; p++) {
            int r = rgba[4 * p] & 0xff, g = rgba[4 * p + 1] & 0xff, b = rgba[4 * p + 2] & 0xff;
            int v = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
            out[2 * p] = (byte) v;
            out[2 * p + 1] = (byte) (v >> 8);
        }
        return out;
    }
}
