/*
 * Draws three nested rings, each a faint full circle under a solid arc sized by that ring's
 * progress. Setters clamp values into the shared progress array and call invalidate, so onDraw
 * repaints from it; ring 0 is outermost.
 */
package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three concentric progress rings (0..100 each): steps, calories and exercise.
 */
public class CircleProgressView extends View {
    private static final int[] COLORS = {Color.parseColor("#FF5722"), Color.parseColor("#8BC34A"), Color.parseColor("#03A9F4")};
    private final int[] progress = new int[3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCircleView1Progress(int value) {
        setRing(0, value);
    }

    public void setCircleView2Progress(int value) {
        setRing(1, value);
    }

    public void setCircleView3Progress(int value) {
        setRing(2, value);
    }

    public void resetAnimation(int ring1, int ring2, int ring3) {
        setRing(0, ring1);
        setRing(1, ring2);
        setRing(2, ring3);
    }

    public int getProgress(int ring) {
        // An index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return progress[ring];
    }

    private void setRing(int ring, int value) {
        // Clamps, so 150 stores 100 and -5 stores 0.
        progress[ring] = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rings span the smaller side from the top-left corner, so in a wider view they sit at the
        // left.
        float size = Math.min(getWidth(), getHeight());
        // A 240-pixel view gets 20-pixel strokes.
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < 3; i++) {
            // With a stroke of 20 the centre lines sit at insets 10, 40 and 70, which leaves a gap
            // of half a stroke between rings.
            float inset = stroke * (0.5f + 1.5f * i);
            oval.set(inset, inset, size - inset, size - inset);
            paint.setColor(COLORS[i]);
            paint.setAlpha(60);
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setAlpha(255);
            // Starts at -90 degrees (the top) and sweeps 3.6 degrees per point, so progress 25
            // draws a quarter circle.
            canvas.drawArc(oval, -90, 360f * progress[i] / 100, false, paint);
        }
    }
}
