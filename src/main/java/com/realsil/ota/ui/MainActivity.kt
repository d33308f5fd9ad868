/*
 * Lists firmware-update functions grouped by transport (GATT, SPP, USB) and opens the activity of
 * the tapped entry. onCreate wires the toolbar and drawer, creates the adapter, fills all three
 * lists, and then restores the last transport stored in DfuSettings. The floating buttons switch
 * transport afterwards. switchTestMode keeps the mode field, the toolbar title, the stored
 * DfuSettings mode and the adapter's list in step. Drawer items open the about screen,
 * language-specific HTML pages or the settings screen.
 */
package com.realsil.ota.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.navigation.NavigationView
import com.realsil.ota.R
import com.realsil.ota.function.GattDfuActivity
import com.realsil.ota.function.HeadsetOtaActivity
import com.realsil.ota.function.HidOtaActivity
import com.realsil.ota.function.SppDfuActivity
import com.realsil.ota.function.UsbDfuActivity
import com.realsil.ota.function.UsbGattDfuActivity
import com.realsil.ota.function.mupdate.MulpUpdateConfigActivity
import com.realsil.sdk.dfu.support.settings.SettingsActivity
import com.realsil.sdk.support.base.BaseActivity
import com.realsil.sdk.support.ui.LocalAssetHtmlActivity
import unnamed.DfuSettings
import unnamed.FunctionItem
import unnamed.FunctionItemAdapter
import unnamed.LanguageUtils
import unnamed.ListDividerDecoration

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    lateinit var mToolbar: Toolbar
    lateinit var mDrawerLayout: DrawerLayout
    /**
     * Null until initRecyclerView runs; switchTestMode dereferences it with !!, so calling that
     * first throws a NullPointerException.
     */
    private var adapter: FunctionItemAdapter? = null

    /**
     * Holds the index last accepted by switchTestMode: 0 GATT, 1 SPP, 2 USB.
     */
    private var mode: Int = 0
    /**
     * Filled only by loadFunctionItems, which appends, so a second call would duplicate every
     * entry.
     */
    private val gattItems = ArrayList<FunctionItem>()
    private val sppItems = ArrayList<FunctionItem>()
    private val usbItems = ArrayList<FunctionItem>()

    /**
     * Sets up a vertical, fixed-size list with a divider decoration, then creates the adapter with
     * no items; rows appear only once switchTestMode hands it one of the three lists.
     */
    fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).setHasFixedSize(true)

        val dividerItemDecoration = ListDividerDecoration(
                this,
                1,
                8,
                0,
                R.drawable.divider_block
        )
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(dividerItemDecoration)
        adapter = FunctionItemAdapter(this, null)
        adapter!!.setOnItemClickListener(object : FunctionItemAdapter.OnItemClickListener {
            override fun onItemClick(menu: FunctionItem) {
                // The launched screen receives the item's title and subtitle under the keys
                // "title" and "subTitle", plus every entry of the item's own extras bundle.
                val intent = Intent(this@MainActivity, menu.activityClass)
                intent.putExtra("title", menu.title)
                intent.putExtra("subTitle", menu.subTitle)
                // putExtras copies the bundle after the two puts, so a bundle key named "title" or
                // "subTitle" would replace those values; every item built here carries an empty
                // Bundle.
                intent.putExtras(menu.extras)
                startActivity(intent)
            }
        })
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    /**
     * An index outside 0..2 matches no branch, so mode, title, stored mode and list all stay as
     * they were. For example, a stored mode of 1 shows the SPP title, writes 1 back through
     * setMode and displays sppItems.
     */
    fun switchTestMode(index: Int) {
        when (index) {
            0 -> {
                mode = 0
                mToolbar.setTitle(R.string.text_function_test_gatt)
                // getInstance() is asserted non-null; a null instance throws here before the mode
                // or list changes.
                val dfuSession = DfuSettings.getInstance()!!
                dfuSession.setMode(0)
                adapter!!.setItems(gattItems)
            }
            1 -> {
                mode = 1
                mToolbar.setTitle(R.string.text_function_test_spp)
                val dfuSession = DfuSettings.getInstance()!!
                dfuSession.setMode(1)
                adapter!!.setItems(sppItems)
            }
            2 -> {
                mode = 2
                mToolbar.setTitle(R.string.text_function_test_usb)
                val dfuSession = DfuSettings.getInstance()!!
                dfuSession.setMode(2)
                adapter!!.setItems(usbItems)
            }
        }
    }

    /**
     * Builds the fixed catalogue: three GATT entries, two SPP entries and two USB entries,
     * appended in that order. Entries without their own image pass -1 where the others pass a
     * mipmap resource.
     */
    fun loadFunctionItems() {
        val bundle = Bundle()
        gattItems.add(
                FunctionItem(
                        "HID",
                        getString(R.string.text_function_test_gatt),
                        getString(R.string.text_applicable_chip_format, "RTK8762D"),
                        HidOtaActivity::class.java,
                        Bundle(),
                        R.mipmap.device_type_remote_control
                )
        )

        gattItems.add(
                FunctionItem(
                        getString(R.string.text_function_test),
                        "8762A/8762C/8762D/8762E/8752C/8763B",
                        getString(
                                R.string.text_applicable_chip_format,
                                "8762A/8762C/8762D/8762E/8752C/8763B"
                        ),
                        GattDfuActivity::class.java,
                        Bundle(),
                        -1
                )
        )
        gattItems.add(
                FunctionItem(
                        getString(R.string.text_mulp_upgrade),
                        "8762A/8762C/8762D/8762E/8752C/8763B",
                        getString(
                                R.string.text_applicable_chip_format,
                                "8762A/8762C/8762D/8762E/8752C/8763B"
                        ),
                        MulpUpdateConfigActivity::class.java,
                        Bundle(),
                        -1
                )
        )

        sppItems.add(
                FunctionItem(
                        "Headset",
                        getString(R.string.text_function_test_spp),
                        getString(R.string.text_function_test_spp),
                        HeadsetOtaActivity::class.java,
                        Bundle(),
                        R.mipmap.device_type_av
                )
        )
        sppItems.add(
                FunctionItem(
                        getString(R.string.text_function_test),
                        "8763B",
                        getString(R.string.text_applicable_chip_format, "8763B"),
                        SppDfuActivity::class.java,
                        Bundle(),
                        -1
                )
        )

        usbItems.add(
                FunctionItem(
                        getString(R.string.text_function_test),
                        "RTL8763BO",
                        getString(R.string.text_applicable_chip_format, "RTL8763BO"),
                        UsbDfuActivity::class.java,
                        Bundle(),
                        R.mipmap.device_type_usb
                )
        )
        usbItems.add(
                FunctionItem(
                        getString(R.string.text_function_test),
                        "RTL8761BRU",
                        getString(R.string.text_applicable_chip_format, "RTL8761BRU"),
                        UsbGattDfuActivity::class.java,
                        Bundle(),
                        R.mipmap.device_type_usb
                )
        )
    }

    /**
     * Dispatches on the drawer item id. An unmatched id launches nothing, but the drawer still
     * closes. Returning true marks the tapped item as selected in the NavigationView.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.nav_about) {
            val intent = Intent(this@MainActivity, AboutActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.nav_faq) {
            val intent = Intent(this@MainActivity, LocalAssetHtmlActivity::class.java)
            intent.putExtra(
                    "url",
                    "file:///android_asset/html-" + LanguageUtils.getLanguage() + "/faq.html"
            )
            startActivity(intent)
        } else if (id == R.id.nav_help) {
            val intent = Intent(this@MainActivity, LocalAssetHtmlActivity::class.java)
            intent.putExtra(
                    "url",
                    "file:///android_asset/html-" + LanguageUtils.getLanguage() + "/user_guide.html"
            )
            startActivity(intent)
        } else if (id == R.id.nav_settings) {
            // The value 0x100 is handed to SettingsActivity.start unchanged.
            SettingsActivity.start(this@MainActivity, 0x100)
        }
        mDrawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * A back press first closes an open drawer; only a press with the drawer already closed leaves
     * the activity.
     */
    override fun onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mToolbar = findViewById(R.id.toolbar_actionbar)
        mToolbar.inflateMenu(R.menu.menu_main)
        // Returning false reports menu clicks as unhandled, so the listener consumes none of them.
        mToolbar.setOnMenuItemClickListener { false }
        // Provisional title; switchTestMode below replaces it with the title of the stored mode.
        mToolbar.setTitle(R.string.text_function_test_gatt)

        mDrawerLayout = findViewById(R.id.drawer_layout)
        // Ties the drawer to the toolbar's navigation icon; syncState then matches the icon to
        // whether the drawer is currently open.
        val toggle = ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        mDrawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // The order matters: the adapter must exist and the lists must be filled before
        // switchTestMode hands a list to the adapter.
        initRecyclerView()
        loadFunctionItems()

        val dfuSession = DfuSettings.getInstance()!!
        switchTestMode(dfuSession.getMode())

        // Touching outside the floating menu collapses it.
        findViewById<FloatingActionMenu>(R.id.fabChannel).setClosedOnTouchOutside(true)

        // Each of the three buttons collapses the menu with animation if it is open, then switches
        // mode: USB to 2, GATT to 0, SPP to 1.
        findViewById<FloatingActionButton>(R.id.fabUsb).setOnClickListener {
            if (findViewById<FloatingActionMenu>(R.id.fabChannel).isOpened) {
                findViewById<FloatingActionMenu>(R.id.fabChannel).close(true)
            }
            switchTestMode(2)
        }

        findViewById<FloatingActionButton>(R.id.fabGatt).setOnClickListener {
            if (findViewById<FloatingActionMenu>(R.id.fabChannel).isOpened) {
                findViewById<FloatingActionMenu>(R.id.fabChannel).close(true)
            }
            switchTestMode(0)
        }
        findViewById<FloatingActionButton>(R.id.fabSpp).setOnClickListener {
            if (findViewById<FloatingActionMenu>(R.id.fabChannel).isOpened) {
                findViewById<FloatingActionMenu>(R.id.fabChannel).close(true)
            }

            switchTestMode(1)
        }
    }
}
