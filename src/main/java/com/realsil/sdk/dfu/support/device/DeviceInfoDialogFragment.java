/*
 * Shows a bottom-sheet dialog that describes one OTA-capable device, reached over Bluetooth or
 * USB, with a toolbar and a tabbed pager of info pages. A Companion factory or one of the bind
 * methods fills deviceName, deviceAddress and otaDeviceInfo before the dialog is shown.
 * onCreateView then inflates the layout and wires the toolbar menu, and onViewCreated builds the
 * pages from otaDeviceInfo through setupViewPager. Views are looked up through findCachedView,
 * whose map is emptied in onDestroyView. The disconnect menu item notifies an optional
 * DisconnectListener and then dismisses the dialog.
 */
package com.realsil.sdk.dfu.support.device;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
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

import unnamed.OtaDeviceInfo;
import biz.laenger.android.vpbs.BottomSheetUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentPagerAdapter;

public final class DeviceInfoDialogFragment extends ViewPagerBottomSheetDialogFragment {
    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * Set in onCreateView; setupViewPager and the menu setup throw through the Kotlin Intrinsics
     * helper if it is still null when they run.
     */
    public Toolbar toolbar;

    @Nullable
    public DisconnectListener listener;

    /**
     * Shown as the toolbar title by setupViewPager; for Bluetooth it is the device name, for USB
     * the product name.
     */
    public String deviceName;
    /**
     * Shown as the toolbar subtitle; for Bluetooth the hardware address from getAddress, for USB
     * the value of UsbDevice.getDeviceName.
     */
    public String deviceAddress;
    /**
     * Read once, in onViewCreated; a null value hides the tabs and pager instead of building
     * pages.
     */
    public OtaDeviceInfo otaDeviceInfo;
    public DeviceInfoPagerAdapter pagerAdapter;
    /**
     * Maps a view id, boxed as an Integer, to the View found for it under the root view; created
     * lazily by findCachedView.
     */
    public HashMap viewCache;

    /**
     * Leaves every field null, so without a factory or bind call the toolbar shows no device name
     * and the pager is hidden.
     */
    public DeviceInfoDialogFragment() {
    }

    public static DeviceInfoDialogFragment createFromBluetooth(Bundle args, BluetoothDevice device, OtaDeviceInfo otaDeviceInfo) {
        return Companion.createFromBluetooth(args, device, otaDeviceInfo);
    }

    public static DeviceInfoDialogFragment createFromUsb(Bundle args, UsbDevice device, OtaDeviceInfo otaDeviceInfo) {
        return Companion.createFromUsb(args, device, otaDeviceInfo);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached View for id i, otherwise looks it up under getView() and caches the
     * result. While there is no root view, that is before onCreateView returns or after the view
     * is destroyed, it returns null and caches nothing. A lookup that finds nothing stores null,
     * so that id is searched again on the next call.
     */
    public View findCachedView(int i) {
        View findViewById;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // A non-null cached view is returned at once; otherwise the assignment inside the
        // condition fetches the root view, and a null root ends the call.
        if (view != null || (findViewById = getView()) == null) {
            return view;
        }
        View findViewById2 = findViewById.findViewById(i);
        viewCache.put(i, findViewById2);
        return findViewById2;
    }

    /**
     * Puts the bound name and address on the toolbar, then builds parallel lists of page fragments
     * and tab titles from deviceInfo. There is always a general-info page first, then one bank
     * page for a single-bank device, or an active and an inactive bank page for a dual-bank one.
     * It must run after the view exists, since every view it touches comes from findCachedView.
     */
    public final void setupViewPager(OtaDeviceInfo deviceInfo) {
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        toolbar2.setTitle(this.deviceName);
        Toolbar toolbar3 = this.toolbar;
        if (toolbar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        toolbar3.setSubtitle(this.deviceAddress);
        // Index i of the fragment list pairs with index i of the title list, and getPageTitle
        // reads titles by that index.
        List<Fragment> arrayList = new ArrayList();
        List<String> arrayList2 = new ArrayList();
        if (deviceInfo != null) {
            arrayList.add(GeneralInfoFragment.Companion.newInstance((Bundle) null, deviceInfo));
            arrayList2.add(getString(R.string.rtk_dfu_support_title_device_genral_info));
            if (deviceInfo.isDualBank()) {
                arrayList.add(ActiveBankInfoFragment.Companion.newInstance((Bundle) null, deviceInfo));
                arrayList.add(InactiveBankInfoFragment.Companion.newInstance((Bundle) null, deviceInfo));
                // The tab titles carry the bank numbers: active bank 1 gives "(1)" on the active
                // tab and "(0)" on the inactive one, and active bank 0 gives the reverse. For any
                // other value both bank pages are added but no titles, so getPageTitle wraps round
                // the shorter title list.
                if (deviceInfo.getActiveBank() == 1) {
                    arrayList2.add(getString(R.string.rtk_dfu_support_title_active_bank) + "(1)");
                    arrayList2.add(getString(R.string.rtk_dfu_support_title_inactive_bank) + "(0)");
                } else if (deviceInfo.getActiveBank() == 0) {
                    arrayList2.add(getString(R.string.rtk_dfu_support_title_active_bank) + "(0)");
                    arrayList2.add(getString(R.string.rtk_dfu_support_title_inactive_bank) + "(1)");
                }
            } else {
                arrayList.add(ActiveBankInfoFragment.Companion.newInstance((Bundle) null, deviceInfo));
                arrayList2.add(getString(R.string.rtk_dfu_support_title_active_bank));
            }
            // The child manager ties the page fragments to this dialog's own lifecycle instead of
            // the activity's.
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            DeviceInfoPagerAdapter deviceInfoPagerAdapter = new DeviceInfoPagerAdapter(childFragmentManager, arrayList2, arrayList);
            this.pagerAdapter = deviceInfoPagerAdapter;
            ViewPager viewPager = (ViewPager) findCachedView(R.id.mViewPager);
            Intrinsics.checkNotNullExpressionValue(viewPager, "mViewPager");
            viewPager.setAdapter(deviceInfoPagerAdapter);
            ((TabLayout) findCachedView(R.id.mTabLayout)).setupWithViewPager((ViewPager) findCachedView(R.id.mViewPager), true);
            return;
        }
        // Reached only for a null deviceInfo; the toolbar keeps the name and address set above.
        TabLayout tabLayout = (TabLayout) findCachedView(R.id.mTabLayout);
        Intrinsics.checkNotNullExpressionValue(tabLayout, "mTabLayout");
        // GONE rather than INVISIBLE, so the hidden views also give up their space.
        tabLayout.setVisibility(View.GONE);
        ViewPager viewPager2 = (ViewPager) findCachedView(R.id.mViewPager);
        Intrinsics.checkNotNullExpressionValue(viewPager2, "mViewPager");
        viewPager2.setVisibility(View.GONE);
    }

    /**
     * Stores the Bluetooth name, address and info for a dialog built with the empty constructor.
     * It must run before onViewCreated, because it does not refresh views that are already built.
     */
    public final void bindBluetoothDevice(@NonNull BluetoothDevice device, @NonNull OtaDeviceInfo otaDeviceInfo) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(otaDeviceInfo, "otaDeviceInfo");
        this.deviceName = device.getName();
        this.deviceAddress = device.getAddress();
        this.otaDeviceInfo = otaDeviceInfo;
    }

    /**
     * Same as bindBluetoothDevice but for USB: the product name becomes the title and
     * UsbDevice.getDeviceName the subtitle.
     */
    public final void bindUsbDevice(@NonNull UsbDevice device, @NonNull OtaDeviceInfo otaDeviceInfo) {
        Intrinsics.checkNotNullParameter(device, "device");
        Intrinsics.checkNotNullParameter(otaDeviceInfo, "otaDeviceInfo");
        this.deviceName = device.getProductName();
        this.deviceAddress = device.getDeviceName();
        this.otaDeviceInfo = otaDeviceInfo;
    }

    /**
     * Replaces any earlier listener; only the disconnect menu item calls it.
     */
    public final void setListener(@NonNull DisconnectListener fragmentListener) {
        Intrinsics.checkNotNullParameter(fragmentListener, "fragmentListener");
        this.listener = fragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false, so the returned view is added to the container by the fragment
        // framework, not here.
        View rootView = inflater.inflate(R.layout.rtk_dfu_support_dialog_device_info, container, false);
        View findViewById = rootView.findViewById(R.id.toolbar_actionbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.toolbar_actionbar)");
        Toolbar toolbar2 = (Toolbar) findViewById;
        this.toolbar = toolbar2;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        // A placeholder title; setupViewPager overwrites it with deviceName once the view is
        // created.
        toolbar2.setTitle(R.string.rtk_dfu_title_device_info);
        Toolbar toolbar3 = this.toolbar;
        if (toolbar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        // The menu is inflated into the toolbar itself, not the options menu, so clicks arrive
        // only through the listener set next.
        toolbar3.inflateMenu(R.menu.menu_device_info);
        Toolbar toolbar4 = this.toolbar;
        if (toolbar4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mToolbar");
        }
        toolbar4.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                Intrinsics.checkNotNullExpressionValue(it, "item");
                int itemId = it.getItemId();
                // The listener is told first, then dismiss() is called. With no listener set, only dismiss()
                // is called. Returning false reports the click as not handled.
                if (itemId == R.id.action_disconnect) {
                    if (DeviceInfoDialogFragment.this.listener != null) {
                        DisconnectListener disconnectListener = DeviceInfoDialogFragment.this.listener;
                        Intrinsics.checkNotNull(disconnectListener);
                        disconnectListener.onDisconnect();
                    }
                    DeviceInfoDialogFragment.this.dismiss();
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views from the destroyed hierarchy so that a later view never gets stale
        // references from the map.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The pager is handed to the bottom-sheet library helper before setupViewPager gives it an
        // adapter.
        BottomSheetUtils.setupViewPager((ViewPager) findCachedView(R.id.mViewPager));
        // otaDeviceInfo must already be bound at this point, because it is read here and nowhere
        // else.
        setupViewPager(this.otaDeviceInfo);
    }

    /**
     * Set through setListener by whoever owns the connection.
     */
    public interface DisconnectListener {
        void onDisconnect();
    }

    /**
     * Serves pages and titles by position from its two lists. Under
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state, while
     * the others stay started.
     */
    public final class DeviceInfoPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<? extends Fragment> fragments;

        public DeviceInfoPagerAdapter(@NonNull FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            Intrinsics.checkNotNullParameter(fm, "fm");
            this.titles = titles;
            this.fragments = fragments;
        }

        // Number of pages.
        @Override
        public int getCount() {
            List<? extends Fragment> fragments = this.fragments;
            if (fragments == null) {
                return 0;
            }
            Intrinsics.checkNotNull(fragments);
            return fragments.size();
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
            // Wraps the position by the title count: with 3 pages and 1 title, positions 1 and 2
            // both read title 0. An empty title list makes the modulo throw ArithmeticException.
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
     * Each factory creates an empty fragment, attaches args only when it is non-null, and copies
     * the device's name and address plus the info into its fields.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Create instance bound to a bluetooth device.
         *
         * @param args           Arguments bundle to inject.
         * @param device         Bluetooth device.
         * @param otaDeviceInfo  OTA device information.
         * @return               New instance.
         */
        @NonNull
        public final DeviceInfoDialogFragment createFromBluetooth(@Nullable final Bundle args, @NonNull final BluetoothDevice device, @NonNull final OtaDeviceInfo otaDeviceInfo) {
            Intrinsics.checkNotNullParameter(device, "device");
            Intrinsics.checkNotNullParameter(otaDeviceInfo, "otaDeviceInfo");
            final DeviceInfoDialogFragment fragment = new DeviceInfoDialogFragment();
            if (args != null) {
                fragment.setArguments(args);
            }
            fragment.deviceName = device.getName();
            fragment.deviceAddress = device.getAddress();
            fragment.otaDeviceInfo = otaDeviceInfo;
            return fragment;
        }

        /**
         * Create instance bound to a USB device.
         *
         * @param args           Arguments bundle to inject.
         * @param device         USB device.
         * @param otaDeviceInfo  OTA device information.
         * @return               New instance.
         */
        @NonNull
        public final DeviceInfoDialogFragment createFromUsb(@Nullable final Bundle args, @NonNull final UsbDevice device, @NonNull final OtaDeviceInfo otaDeviceInfo) {
            Intrinsics.checkNotNullParameter(device, "device");
            Intrinsics.checkNotNullParameter(otaDeviceInfo, "otaDeviceInfo");
            final DeviceInfoDialogFragment fragment = new DeviceInfoDialogFragment();
            if (args != null) {
                fragment.setArguments(args);
            }
            fragment.deviceName = device.getProductName();
            fragment.deviceAddress = device.getDeviceName();
            fragment.otaDeviceInfo = otaDeviceInfo;
            return fragment;
        }

        /**
         * Used by the static Companion field, with null as its marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
