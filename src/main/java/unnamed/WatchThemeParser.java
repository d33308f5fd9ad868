package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pictures of a Watch4 theme: the header holds a count (2 bytes) and per picture its
 * width (2), height (2) and offset into the data (4), big-endian; the data holds RGBA8888 pixels.
 * Each picture comes out as {width, height, pixels...}.
 */
public class WatchThemeParser {
    public static List<int[]> parse(byte[] data, byte[] header) {
        List<int[]> list = new ArrayList<>();
        int count = u16(header, 0);
        for (int i = 0; i < count; i++) {
            int at = 2 + i * 8;
            int w = u16(header, at), h = u16(header, at + 2);
            int offset = ByteUtils.bytesToInt(header, at + 4);
            if (offset + w * h * 4 > data.length) break;
            int[] image = new int[2 + w * h];
            image[0] = w;
            image[1] = h;
            for (int p = 0; p < w * h; p++) image[2 + p] = ByteUtils.bytesToInt(data, offset + 4 * p);
            list.add(image);
        }
        return list;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | (b[at + 1] & 0xff);
    }
}
