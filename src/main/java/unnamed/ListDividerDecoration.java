/*
 * RecyclerView decoration that reserves a band after each row in getItemOffsets and paints the
 * divider drawable into that band in onDraw. Sizes are converted from dp to pixels once, in the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between list rows: orientation 1 is vertical (a horizontal band under
 * each row), the height is in dp, the inset in dp on both sides.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int inset;
    private final Drawable divider;

    public ListDividerDecoration(Context context, int orientation, int sizeDp, int insetDp, @DrawableRes int drawable) {
        float density = context.getResources().getDisplayMetrics().density;
        this.orientation = orientation;
        // Example: 1 dp at density 2.75 gives round(2.75) = 3 px; 0 dp gives no band.
        this.size = Math.round(sizeDp * density);
        this.inset = Math.round(insetDp * density);
        this.divider = ContextCompat.getDrawable(context, drawable);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Any orientation other than 1 reserves the band to the right of each row instead. Every
        // row, including the last, gets one.
        if (orientation == 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // Example: parent 1080 px wide, no padding, inset 16 dp at density 3 (48 px). The
                // band runs from x 48 to 1032, and from the row's bottom down size px.
                divider.setBounds(parent.getPaddingLeft() + inset, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - inset, child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop() + inset,
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom() - inset);
            }
            // One drawable is reused, so its bounds are reset for every row before drawing; onDraw
            // paints beneath the rows.
            divider.draw(c);
        }
    }
}
