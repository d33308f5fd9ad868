/*
 * Stand-in for the view-pager bottom sheet library's utilities (not served for AndroidX): makes
 * a ViewPager inside a bottom sheet lay out again on each page change, so the sheet's behaviour
 * finds the scrolling view of the page shown.
 */
package biz.laenger.android.vpbs;

import androidx.viewpager.widget.ViewPager;

public class BottomSheetUtils {

    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.requestLayout();
            }
        });
    }
}
