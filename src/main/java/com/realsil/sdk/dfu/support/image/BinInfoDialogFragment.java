/*
 * Shows a bottom-sheet dialog that describes a firmware image's BinInfo with a toolbar and a
 * tabbed pager. createInstance or updateBinInfo stores the BinInfo. onCreateView inflates the
 * layout and wires the toolbar menu, and onViewCreated passes the stored BinInfo to
 * setupViewPager, which builds a general-info page plus one or two bank pages. Views come from
 * findCachedView, whose map is emptied in onDestroyView. The disconnect item clears the BinInfo,
 * notifies an optional listener and then dismisses the dialog.
 */
package com.realsil.sdk.dfu.support.image;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.realsil.sdk.dfu.support.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BinInfo;
import unnamed.Logger;
import biz.laenger.android.vpbs.BottomSheetUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentPagerAdapter;

public final class BinInfoDialogFragment extends ViewPagerBottomSheetDialogFragment {

    public Toolbar toolbar;
    /**
     * Read only in onViewCreated, where a null value hides the tabs and pager; the disconnect item
     * sets it back to null.
     */
    public BinInfo binInfo;

    @Nullable
    public DisconnectListener listener;

    @NonNull
    public static final Companion Companion = new Companion(null);

    public BinInfoPagerAdapter pagerAdapter;
    /**
     * Maps view ids, boxed as Integers, to views found under the root view; filled by
     * findCachedView and cleared when the view is destroyed.
     */
    public HashMap viewCache;

    public BinInfoDialogFragment() {
        /* Required empty public constructor */
    }

    public static BinInfoDialogFragment createInstance(Bundle args, BinInfo binInfo) {
        return Companion.createInstance(args, binInfo);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached View for id i, or looks it up under getView() and caches it. While there
     * is no root view it returns null and caches nothing.
     */
    public View findCachedView(int i) {
        View findViewById;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null || (findViewById = getView()) == null) {
            return view;
        }
        View findViewById2 = findViewById.findViewById(i);
        viewCache.put(i, findViewById2);
        return findViewById2;
    }

    /**
     * Builds parallel lists of page fragments and tab titles, where index i of one matches index i
     * of the other. Each bank page gets its own Bundle holding an int "bankNum", which is passed
     * to BankInfoFragment as its arguments.
     */
    public final void setupViewPager(@Nullable final BinInfo binInfo) {
        // A null binInfo hides both views with GONE and builds no adapter.
        if (binInfo == null) {
            TabLayout tabLayout = (TabLayout) findCachedView(R.id.mTabLayout);
            Intrinsics.checkNotNullExpressionValue(tabLayout, "mTabLayout");
            tabLayout.setVisibility(View.GONE);

            ViewPager viewPager2 = (ViewPager) findCachedView(R.id.mViewPager);
            Intrinsics.checkNotNullExpressionValue(viewPager2, "mViewPager");
            viewPager2.setVisibility(View.GONE);
            return;
        }
        List<Fragment> arrayList = new ArrayList();
        List<String> arrayList2 = new ArrayList();

        // Logs the BinInfo through its string form before any pages are built.
        Logger.log("binInfo=" + binInfo);

        // General info
        arrayList.add(GeneralInfoFragment.Companion.newInstance((Bundle) null, binInfo));
        arrayList2.add(getString(R.string.rtk_dfu_support_title_device_genral_info));

        // A single-bank image gets one bank page with bankNum 0, titled as the active bank.
        if (!binInfo.dualBank) {
            Bundle bankArgs = new Bundle();
            bankArgs.putInt("bankNum", 0);
            // Only one bank
            arrayList.add(BankInfoFragment.Companion.newInstance(bankArgs, binInfo));
            arrayList2.add(getString(R.string.rtk_dfu_support_title_active_bank));
        } else {
            // A dual-bank image whose bankIndicator equals 15 also gets a single page, with
            // bankNum 0 under the active-bank title. Any other value gives two pages, bankNum 0
            // and 1, titled "Bank 0" and "Bank 1", so the pager holds 2 or 3 pages in all.
            if (binInfo.bankIndicator == 15) {
                Bundle bankArgs = new Bundle();
                bankArgs.putInt("bankNum", 0);
                arrayList.add(BankInfoFragment.Companion.newInstance(bankArgs, binInfo));
                arrayList2.add(getString(R.string.rtk_dfu_support_title_active_bank));
            } else {
                Bundle bank0Args = new Bundle();
                bank0Args.putInt("bankNum", 0);
                arrayList.add(BankInfoFragment.Companion.newInstance(bank0Args, binInfo));
                arrayList2.add("Bank 0");

                Bundle bank1Args = new Bundle();
                bank1Args.putInt("bankNum", 1);
                arrayList.add(BankInfoFragment.Companion.newInstance(bank1Args, binInfo));
                arrayList2.add("Bank 1");
            }
        }

        // The child manager ties the page fragments to this dialog's lifecycle.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        BinInfoPagerAdapter binInfoPagerAdapter = new BinInfoPagerAdapter(childFragmentManager, arrayList2, arrayList);

        this.pagerAdapter = binInfoPagerAdapter;

        ViewPager viewPager = (ViewPager) findCachedView(R.id.mViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager, "mViewPager");
        viewPager.setAdapter(binInfoPagerAdapter);

        TabLayout tabLayout = (TabLayout) findCachedView(R.id.mTabLayout);
        // Passing true makes the tabs refresh whenever the adapter's data changes.
        tabLayout.setupWithViewPager((ViewPager) findCachedView(R.id.mViewPager), true);
    }

    /**
     * Only stores the BinInfo; a view that is already built keeps its pages, and the new value
     * shows the next time onViewCreated runs.
     */
    public final void updateBinInfo(@NonNull BinInfo binInfo) {
        Intrinsics.checkNotNullParameter(binInfo, "binInfo");
        Logger.log("binInfo=" + binInfo);
        this.binInfo = binInfo;
    }

    /**
     * Replaces any earlier listener; it is called only from the disconnect menu item.
     */
    public final void setListener(@NonNull DisconnectListener fragmentListener) {
        Intrinsics.checkNotNullParameter(fragmentListener, "fragmentListener");
        this.listener = fragmentListener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog){
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.rtk_dfu_support_dialog_image_info, container, false);
        View findViewById = rootView.findViewById(R.id.toolbar_actionbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.toolbar_actionbar)");
        Toolbar toolbar2 = (Toolbar) findViewById;
        this.toolbar = toolbar2;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        // The title is a fixed string; setupViewPager never replaces it.
        toolbar2.setTitle(R.string.header_title_dfu_file_info);
        Toolbar toolbar3 = this.toolbar;
        if (toolbar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        // The menu is inflated into the toolbar, so clicks arrive only through the listener set
        // next.
        toolbar3.inflateMenu(R.menu.menu_file_info);
        Toolbar toolbar4 = this.toolbar;
        if (toolbar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        toolbar4.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(@NonNull MenuItem it) {
                Intrinsics.checkNotNullExpressionValue(it, "item");
                int itemId = it.getItemId();
                // binInfo is cleared first, so a view built later shows no pages; then the
                // listener, if any, is told, and dismiss() runs. Returning false reports the click
                // as not handled.
                if (itemId == R.id.action_disconnect) {
                    BinInfoDialogFragment.this.binInfo = null;
                    if (BinInfoDialogFragment.this.listener != null) {
                        DisconnectListener disconnectListener = BinInfoDialogFragment.this.listener;
                        Intrinsics.checkNotNull(disconnectListener);
                        disconnectListener.onDisconnect();
                    }
                    BinInfoDialogFragment.this.dismiss();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views from the destroyed hierarchy so that a later view never reuses them.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The pager goes to the bottom-sheet library helper before setupViewPager gives it an
        // adapter.
        BottomSheetUtils.setupViewPager((ViewPager) findCachedView(R.id.mViewPager));
        setupViewPager(this.binInfo);
    }

    /**
     * Disconnect listener.
     */
    public interface DisconnectListener {
        /**
         * Called when the disconnect action is selected.
         */
        void onDisconnect();
    }

    /**
     * Serves pages and titles by position, with a null fragment list counting as zero pages. Under
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, while the others
     * stay started.
     */
    public final class BinInfoPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<? extends Fragment> fragments;

        public BinInfoPagerAdapter(@NonNull FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            Intrinsics.checkNotNullParameter(fm, "fm");
            this.titles = titles;
            this.fragments = fragments;
        }

        // Number of pages.
        @Override
        public int getCount() {
            List<? extends Fragment> list = this.fragments;
            if (list == null) {
                return 0;
            }
            Intrinsics.checkNotNull(list);
            return list.size();
        }

        // Tab title of the page at the given position.
        @Override
        public CharSequence getPageTitle(int position) {
            List<String> list = this.titles;
            if (list == null) {
                return null;
            }
            Intrinsics.checkNotNull(list);
            List<? extends String> list2 = this.titles;
            Intrinsics.checkNotNull(list2);
            // The position wraps by the title count, so position 4 with 3 titles reads title 1. An
            // empty title list makes the modulo throw ArithmeticException.
            return list.get(position % list2.size());
        }

        // Fragment shown at the given position.
        @Override
        public Fragment getItem(int position) {
            List<? extends Fragment> list = this.fragments;
            // A null list or a null element makes the check throw NullPointerException; a position
            // beyond the list throws from get.
            Fragment fragment = list != null ? list.get(position) : null;
            Intrinsics.checkNotNull(fragment);
            return fragment;
        }
    }

    /**
     * Companion.
     */
    public static final class Companion {
        /**
         * Used by the static Companion field, with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Create instance bound to bin information.
         *
         * @param args Arguments bundle to inject.
         * @param binInfo  Bin information to display.
         * @return     New instance.
         */
        @NonNull
        public final BinInfoDialogFragment createInstance(@Nullable final Bundle args, @NonNull final BinInfo binInfo) {
            // Only binInfo goes into a field; args is attached only when it is non-null and is not
            // read anywhere in this class.
            Intrinsics.checkNotNullParameter(binInfo, "binInfo");
            final BinInfoDialogFragment fragment = new BinInfoDialogFragment();
            if (args != null) {
                fragment.setArguments(args);
            }
            fragment.binInfo = binInfo;
            return fragment;
        }
    }
}
