/* Stand-in for the Android-PickerView wheel com.contrarywind.view.WheelView (not served): shows
 * its adapter's items around the current one, moves one item per row dragged, wraps round when
 * cyclic, and reports the current item (its label is also the view's content description). */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private boolean cyclic;
    private int current, downItem;
    private int dividerColor = Color.LTGRAY, textColorOut = Color.GRAY, textColorCenter = Color.BLACK;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public void setCurrentItem(int item) {
        current = item;
        if (adapter != null && adapter.getItemsCount() > 0) {
            setContentDescription(String.valueOf(adapter.getItem(item)));
        }
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    /** Size in dp, as the library takes it. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().density);
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    /** Index of the item at position i, wrapped round when cyclic, or -1 off the ends. */
    private int index(int i) {
        int n = adapter.getItemsCount();
        return cyclic ? (i % n + n) % n : i < 0 || i >= n ? -1 : i;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize((int) (rowHeight() * ROWS), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight(), mid = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, mid - row / 2, getWidth(), mid - row / 2, paint);
        canvas.drawLine(0, mid + row / 2, getWidth(), mid + row / 2, paint);
        if (adapter == null || adapter.getItemsCount() == 0) return;
        for (int i = -ROWS / 2; i <= ROWS / 2; i++) {
            int at = index(current + i);
            if (at < 0) continue;
            paint.setColor(i == 0 ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(at)), getWidth() / 2f,
                    mid + i * row + paint.getTextSize() / 3, paint);
        }
    }

    /**
     * Every move sets the item directly from the finger's distance to where it went down, one item
     * per row height, and stops there; the library's wheel also flings and eases to the nearest
     * item, which this stub never does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downItem = current;
        } else {
            int i = downItem + Math.round((downY - event.getY()) / rowHeight());
            i = cyclic ? index(i) : Math.max(0, Math.min(adapter.getItemsCount() - 1, i));
            if (i != current) setCurrentItem(i);
        }
        return true;
    }
}
