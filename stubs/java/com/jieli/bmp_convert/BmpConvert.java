package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Jieli SDK's image converter: turns a PNG into the watch's bitmap file. The file
 * is "WF", the type byte, width and height (16 bits little endian each), then the pixels row by
 * row: type 0 RGB565 (little endian), 1 RGB565 and an alpha byte, 2 RGB888, 3 ARGB8888, 4 an 8-bit
 * grey. Other types, unreadable images and unwritable files end with result false.
 */
public class BmpConvert {
    public void bitmapConvert(int type, String inPath, String outPath, OnConvertListener listener) {
        listener.onStart(inPath);
        Bitmap bitmap = BitmapFactory.decodeFile(inPath);
        boolean result = false;
        if (bitmap != null && type >= 0 && type <= 4) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write('W');
            out.write('F');
            out.write(type);
            writeShort(out, width);
            writeShort(out, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    writePixel(out, type, bitmap.getPixel(x, y));
                }
            }
            File file = new File(outPath);
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                out.writeTo(stream);
                result = true;
            } catch (IOException e) {
                result = false;
            }
        }
        listener.onStop(result, outPath);
    }

    private static void writePixel(ByteArrayOutputStream out, int type, int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int rgb565 = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
        if (type == 0 || type == 1) {
            writeShort(out, rgb565);
        }
        if (type == 1 || type == 3) {
            out.write(Color.alpha(color));
        }
        if (type == 2 || type == 3) {
            out.write(r);
            out.write(g);
            out.write(b);
        }
        if (type == 4) {
            out.write((r * 299 + g * 587 + b * 114) / 1000);
        }
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
