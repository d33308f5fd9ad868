package xfkj.fitpro.jni;

/**
 * Stands in for the app's native picture converter (a JNI library): turns RGBA8888 pixels into the
 * band's RGB565 (two bytes per pixel, little-endian). Any trailing partial pixel is dropped.
 */
public class BmpConvertTools {
    public static byte[] convert(byte[] rgba) {
        byte[] out = new byte[rgba.length / 4 * 2];
        for (int pixel = 0; pixel < rgba.length / 4; pixel++) {
            int r = rgba[4 * pixel] & 0xff, g = rgba[4 * pixel + 1] & 0xff, b = rgba[4 * pixel + 2] & 0xff;
            int rgb565 = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
            out[2 * pixel] = (byte) rgb565;
            out[2 * pixel + 1] = (byte) (rgb565 >> 8);
        }
        return out;
    }
}
