package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows watch-face pictures given as RGBA8888 pixels: each int[] is {width, height, pixels...},
 * the pictures side by side.
 */
public class WatchThemeView extends View {
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public WatchThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRgba8888List(List<int[]> list) {
        bitmaps.clear();
        for (int[] image : list) {
            // Each array must hold at least 2 + w * h ints, or the pixel loop reads past its end.
            int w = image[0], h = image[1];
            int[] argb = new int[w * h];
            for (int i = 0; i < argb.length; i++) {
                int rgba = image[2 + i];
                // Moves the low alpha byte to the top and the colour bytes down one byte:
                // 0x11223344 becomes 0x44112233.
                argb[i] = rgba << 24 | rgba >>> 8;
            }
            bitmaps.add(Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888));
        }
        invalidate();
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (Bitmap b : bitmaps) {
            canvas.drawBitmap(b, x, 0, null);
            // Leaves an 8 px gap after each picture.
            x += b.getWidth() + 8;
        }
    }
}
