/*
 * Decodes every picture listed in a theme header into an int array, and stops at the first picture
 * whose pixels would run past the data.
 */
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
        int count = readUnsignedShort(header, 0);
        for (int i = 0; i < count; i++) {
            // Entries are 8 bytes each and follow the 2-byte count, so picture 1's width sits at
            // 10, its height at 12 and its offset at 14.
            int at = 2 + i * 8;
            int width = readUnsignedShort(header, at), height = readUnsignedShort(header, at + 2);
            int offset = ByteUtils.bytesToInt(header, at + 4);
            // A 10x10 picture needs 400 bytes; at offset 100 with 450 bytes of data it would end
            // at 500, so parsing stops there and later pictures are dropped as well.
            if (offset + width * height * 4 > data.length) break;
            int[] image = new int[2 + width * height];
            image[0] = width;
            image[1] = height;
            for (int pixel = 0; pixel < width * height; pixel++) image[2 + pixel] = ByteUtils.bytesToInt(data, offset + 4 * pixel);
            list.add(image);
        }
        return list;
    }

    private static int readUnsignedShort(byte[] bytes, int at) {
        return (bytes[at] & 0xff) << 8 | (bytes[at + 1] & 0xff);
    }
}
