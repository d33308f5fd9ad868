/* Stand-in for the tape (ruler) picker com.jdqm.tapelibrary.TapeView (not served): draws a ruler
 * around its value, moves one step per tick dragged, stays within its range, and reports each new
 * value to its listener. */
package com.jdqm.tapelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TapeView extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private float value, min, max, per = 1, downValue, downX;
    private int perCount = 10;
    private OnValueChangeListener listener;

    public TapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 8 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** per is the value of one tick, perCount the ticks between two labelled ones. */
    public void setValue(float value, float minValue, float maxValue, float per, int perCount) {
        this.min = minValue;
        this.max = maxValue;
        this.per = per;
        this.perCount = perCount;
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getWidth() / 2f, h = getHeight();
        int first = (int) Math.ceil((value - min) / per - mid / gap);
        for (int k = Math.max(0, first); min + k * per <= max; k++) {
            float x = mid + (min + k * per - value) / per * gap;
            if (x > getWidth()) break;
            boolean big = k % perCount == 0;
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, 0, x, h * (big ? 0.5f : 0.3f), paint);
            if (big) canvas.drawText(String.valueOf((int) (min + k * per)), x, h * 0.8f, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(mid, 0, mid, h * 0.6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downValue = value;
        } else {
            float v = min + Math.round((downValue - min) / per + (downX - event.getX()) / gap) * per;
            v = Math.max(min, Math.min(max, v));
            if (v != value) {
                value = v;
                invalidate();
                if (listener != null) listener.onValueChange(v);
            }
        }
        return true;
    }
}
