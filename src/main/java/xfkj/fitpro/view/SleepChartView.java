/*
 * Draws the sleep segments as coloured bars across the view's width. The first segment's start and
 * the last segment's end set the time span. Each segment's type picks one of three equal-height
 * rows. setData replaces the list and asks for a redraw, and onDraw lays everything out from the
 * current width and height.
 */
package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.SleepSegment;
import xfkj.fitpro.utils.SleepUtils;

/**
 * The night's sleep on a time line: one bar per segment, deeper sleep lower and darker.
 */
public class SleepChartView extends View {
    private final List<SleepSegment> segments = new ArrayList<>();
    private final Paint paint = new Paint();

    public SleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the segments in the order given; the chart assumes they are sorted by time, because
     * only the first and last ones set the span.
     */
    public void setData(List<SleepSegment> data) {
        segments.clear();
        segments.addAll(data);
        invalidate();
    }

    /**
     * Returns the view's own list; changes made through it show only after the view is redrawn.
     */
    public List<SleepSegment> getData() {
        return segments;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments.isEmpty()) return;
        long start = segments.get(0).getStartTime().getTime();
        long end = segments.get(segments.size() - 1).getEndTime().getTime();
        // Pixels per millisecond; Math.max keeps a zero-length night from dividing by zero.
        // Example: an 8 h span (28,800,000 ms) over 720 px gives 0.000025, so a segment starting 1
        // h in begins at x = 90.
        float perMs = getWidth() / (float) Math.max(1, end - start);
        float row = getHeight() / 3f;
        for (SleepSegment s : segments) {
            int level;
            if (s.getType() == SleepUtils.SleepType.DEEP.getSleepType()) {
                level = 2;
                paint.setColor(Color.parseColor("#311B92"));
            } else if (s.getType() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                level = 1;
                paint.setColor(Color.parseColor("#7E57C2"));
            } else {
                // Every type other than deep or light lands in the top row.
                level = 0;
                paint.setColor(Color.parseColor("#FFB300"));
            }
            float left = (s.getStartTime().getTime() - start) * perMs;
            float right = (s.getEndTime().getTime() - start) * perMs;
            canvas.drawRect(left, level * row, right, (level + 1) * row, paint);
        }
    }
}
