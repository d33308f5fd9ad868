/*
 * Stand-in for the view-pager bottom sheet library's dialog fragment (its artifact is built on the
 * old support library and is not served for AndroidX): material's BottomSheetDialogFragment.
 */
package biz.laenger.android.vpbs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
