/*
 * Runs a screen that picks a Bluetooth classic device and a firmware file, then starts, watches
 * and stops an update through the adapter from getDfuAdapter. onCreate builds the views, config
 * and Bluetooth, fixes the protocol type and file indicator, registers dfuCallback and creates the
 * scanner presenter. A device comes either from LegacyScannerActivity or from autoReconnect
 * matching scan results, and connectDevice hands its address and the saved settings to the
 * adapter. dfuCallback posts every event to the UI thread, where it changes mOtaDeviceInfo,
 * dfuFile and mDfuState. refreshUi and refreshStatus rebuild the device, file and button display
 * from those same fields.
 */
package com.realsil.ota.function

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.github.clans.fab.FloatingActionButton
import com.realsil.ota.R
import com.realsil.sdk.core.bluetooth.scanner.BrEdrScannerPresenter
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.scanner.LegacyScannerActivity
import com.realsil.sdk.support.view.SettingsItem
import unnamed.AppSettings
import unnamed.ClickListener
import unnamed.ConnectParams
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelperImpl
import unnamed.DfuSettings
import unnamed.Logger
import unnamed.OtaSettings
import unnamed.ScanResult
import unnamed.SppDfuAdapter

/**
 * Works on inherited state (selectedDevice, mOtaDeviceInfo, dfuFile, filePath, mDfuState,
 * mDfuAdapter) that the click handlers, refresh methods and dfuCallback all read and write.
 */
class SppDfuActivity : BaseBluetoothDfuActivity<SppDfuAdapter>() {
    private var mToolbar: Toolbar? = null
    /**
     * Stays null until startBrEdrScan runs; autoReconnect dereferences it with !!, so onCreate
     * must have created it first.
     */
    private var scannerPresenter: BrEdrScannerPresenter? = null

    /**
     * Maps a view id to the view found for it; only non-null lookups are stored.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Looks a view up once and keeps it by id
    fun <T : View?> findCachedView(id: Int): T? {
        // On a miss it calls findViewById, and a null result is not cached, so a missing id is
        // searched again on every call. The cast to T is unchecked, so a wrong type fails later,
        // where the caller uses the view.
        val view = viewCache[id]
        if (view == null) {
            val newView = findViewById<View>(id)
            if (newView != null) {
                viewCache[id] = newView
            }
            @Suppress("UNCHECKED_CAST")
            return newView as T?
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * Creates the adapter lazily from the singleton for this context and keeps it in mDfuAdapter,
     * which lets onDestroy tell whether one was ever made.
     */
    override fun getDfuAdapter(): SppDfuAdapter {
            if (mDfuAdapter == null) {
                mDfuAdapter = SppDfuAdapter.getInstance(this)
            }
            return mDfuAdapter as SppDfuAdapter
        }

    /**
     * Throws if read before setToolbar; initViews sets it before first use.
     */
    val toolbar: Toolbar
        get() = mToolbar!!

    fun setToolbar(toolbar: Toolbar) {
        mToolbar = toolbar
    }

    /**
     * Disconnects and resets first, so the picker starts with no live link. The scan lasts 60000
     * ms (60 s), and the request code 0x24 comes back with the picked result.
     */
    private fun launchScannerActivity() {
        dfuAdapter.disconnect()
        resetDfu(false)
        val params = ScannerParams(32)
        params.isFilterEnabled = AppSettings.getInstance().getScanFilterName()
        params.scanDuration = 60000L
        val intent = Intent(this, LegacyScannerActivity::class.java)
        intent.putExtra("scannerParams", params)
        intent.putExtra("SCAN_FILTER", true)
        startActivityForResult(intent, 0x24)
    }

    /**
     * Must run after setContentView, because every lookup here goes through findViewById on the
     * inflated layout.
     */
    private fun initViews() {
        setToolbar(findViewById(R.id.toolbar_actionbar))
        toolbar.title = toolbarTitle
        toolbar.subtitle = toolbarSubtitle
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            val supportBar = supportActionBar
            supportBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        (findCachedView<View>(R.id.mMessageView) as ProgressView).setMessage(null)
        (findCachedView<View>(R.id.btnUpload) as Button).setOnClickListener(object : ClickListener() {
            // The base onViewClick runs before the update starts.
            override fun onViewClick(v: View?) {
                super.onViewClick(v)
                startOtaProcess()
            }
        })
        (findCachedView<View>(R.id.btnStop) as Button).setOnClickListener {
            (findCachedView<View>(R.id.btnStop) as Button).visibility = View.GONE
            // The stop button is hidden before abort is called, so it cannot be pressed a second
            // time while the abort is in progress.
            dfuAdapter.abort()
        }
        (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                super.onViewClick(v)
                // A file can be chosen only while idle with no file loaded; otherwise, including
                // during an update, the click only shows the loaded file's details.
                if (!isOtaProcessing()) {
                    if (dfuFile == null) {
                        this@SppDfuActivity.selectFile()
                    } else {
                        this@SppDfuActivity.showBinInfo()
                    }
                } else {
                    this@SppDfuActivity.showBinInfo()
                }
            }
        })
        (findCachedView<View>(R.id.mWorkModeView) as SettingsItem).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                super.onViewClick(v)
                // Work mode can change only while idle and after device info has arrived;
                // otherwise the click does nothing.
                if (!isOtaProcessing()) {
                    if (mOtaDeviceInfo != null) {
                        this@SppDfuActivity.selectWorkMode(true)
                    }
                }
            }
        })
        (findCachedView<View>(R.id.mDeviceView) as SettingsItem).setOnClickListener {
            // Same pattern as the file item: the scanner opens only when idle with no device info,
            // and every other case shows device details.
            if (!isOtaProcessing()) {
                if (mOtaDeviceInfo == null) {
                    launchScannerActivity()
                } else {
                    showDeviceInfo()
                }
            } else {
                this@SppDfuActivity.showDeviceInfo()
            }
        }
        (findCachedView<View>(R.id.fabSettings) as FloatingActionButton).setOnClickListener {
            // Opens the settings pane only when it is closed; a second tap leaves it open.
            if (!(findCachedView<View>(R.id.slidePanelLayout) as SlidingPaneLayout).isOpen) {
                (findCachedView<View>(R.id.slidePanelLayout) as SlidingPaneLayout).openPane()
            }
        }
    }

    /**
     * Prepares the presenter but does not start scanning; callers such as autoReconnect call
     * startScan afterwards.
     */
    fun startBrEdrScan() {
        val params = ScannerParams(32)
        params.scanDuration = 60000L
        // The presenter is built once, with the first params and scannerCallback. Later calls
        // only hand fresh params to setScannerParams().
        if (scannerPresenter == null) {
            scannerPresenter = BrEdrScannerPresenter(this, params, scannerCallback)
        }
        scannerPresenter!!.setScannerParams(params)
    }

    /**
     * Rebuilds the whole screen. With loadFile true the file is parsed again. Example: while
     * processing with mDfuState 0x20C, stop is shown but disabled and upload is hidden. When idle
     * with both device info and a file, upload is shown and enabled. Any exception is logged and
     * swallowed, which can leave a partly updated screen.
     */
    fun refreshUi(loadFile: Boolean) {
        try {
            (findCachedView<View>(R.id.mMessageView) as ProgressView).setThoughputEnabled(OtaSettings.getInstance()!!.isThroughputEnabled())
            (findCachedView<View>(R.id.mMessageView) as ProgressView).setProgressType(DfuSettings.getInstance()!!.getProgressType())
            updateDeviceInfo()
            updateFileInfo(loadFile)
            if (isOtaProcessing()) {
                // In state 0x20C stop is disabled; every other processing state enables it.
                if (mDfuState == 0x20C) {
                    (findCachedView<View>(R.id.btnStop) as Button).isEnabled = false
                } else {
                    (findCachedView<View>(R.id.btnStop) as Button).isEnabled = true
                }
                (findCachedView<View>(R.id.btnStop) as Button).visibility = View.VISIBLE

                (findCachedView<View>(R.id.btnUpload) as Button).visibility = View.GONE
            } else {
                (findCachedView<View>(R.id.btnStop) as Button).visibility = View.GONE

                (findCachedView<View>(R.id.btnUpload) as Button).visibility = View.VISIBLE
                // Upload needs both device info and a loaded file; either missing leaves it
                // visible but disabled.
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    (findCachedView<View>(R.id.btnUpload) as Button).isEnabled = true

                    // %04X pads to four hex digits, so a version of 258 logs as 0x0102.
                    Logger.debug(String.format("device, otaHeader:0x%04X", mOtaDeviceInfo!!.getOtaHeaderImageVersion()))
                    Logger.debug(String.format("file, otaHeader:0x%04X", dfuFile!!.getOtaHeaderVersion(mOtaDeviceInfo!!.getIcType())))
                } else {
                    (findCachedView<View>(R.id.btnUpload) as Button).isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
    }

    /**
     * Shows the file state under the file item in three colours: grey for no file or path only,
     * red for a load error, green for a usable file.
     */
    fun updateFileInfo(loadFile: Boolean) {
        // With no path, dfuFile is cleared, so upload stays disabled.
        if (TextUtils.isEmpty(filePath)) {
            dfuFile = null
            (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.text_no_file)
            (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            return
        }
        // Parses again only when no file is held or loadFile forces it, so refreshStatus reuses
        // the parsed file. The request carries the current work mode and device info, so the
        // checks run against those values.
        if (dfuFile == null || loadFile) {
            try {
                dfuFile = DfuFileLoader.load(DfuFileRequest.Builder().setContext(this).setWorkMode(getDfuConfig().getWorkMode())
                        .setFilePath(filePath)
                        .setOtaDeviceInfo(mOtaDeviceInfo)
                        .setIcCheckEnabled(OtaSettings.getInstance()!!.isIcCheckEnabled())
                        .setFileType(4)
                        .setSectionSizeCheckEnabled(OtaSettings.getInstance()!!.isSectionSizeCheckEnabled())
                        .setImageCheckEnabled(OtaSettings.getInstance()!!.isImageCheckEnabled())
                        .setVersionCheck(OtaSettings.getInstance()!!.isVersionCheckEnabled(), OtaSettings.getInstance()!!.getVersionCheckMode())
                        .build())
            } catch (e: DfuException) {
                e.printStackTrace()
                dfuFile = null
                (findCachedView<View>(R.id.mFilePathView) as SettingsItem).subTitle = e.message
                (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                return
            }
        }
        // The outer else shows the bare path in grey when no file object is held after loading.
        if (dfuFile != null) {
            // Only status 4096 counts as a usable file. Any other status becomes an error text and
            // clears dfuFile.
            if (dfuFile!!.status == 4096) {
                // A usable file whose subFileInfos list exists but is empty is rejected. A null
                // list is not rejected and goes on to the success branch.
                if (dfuFile!!.subFileInfos != null && dfuFile!!.subFileInfos!!.size <= 0) {
                    dfuFile = null
                    (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                    (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                } else {

                    // restore a valid file path
                    getDfuConfig().setFilePath(filePath)

                    (findCachedView<View>(R.id.mFilePathView) as SettingsItem).subTitle = dfuFile!!.path
                    (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_green_500))
                }
            } else {
                (findCachedView<View>(R.id.mFilePathView) as SettingsItem).subTitle = DfuHelperImpl.getLoadFileErrorMessage(applicationContext, dfuFile!!.status)
                (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                // Cleared after the message is built, because the message reads dfuFile's status.
                dfuFile = null
            }
        } else {
            (findCachedView<View>(R.id.mFilePathView) as SettingsItem).subTitle = filePath
            (findCachedView<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
        }
    }

    /**
     * Has three display cases: no device gives grey placeholder text and clears the work mode; a
     * device without info shows name/address in grey; a device with info shows green and the work
     * mode name.
     */
    fun updateDeviceInfo() {
        if (selectedDevice == null) {
            (findCachedView<View>(R.id.mDeviceView) as SettingsItem).subTitle = getString(R.string.rtk_toast_no_device)
            (findCachedView<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            (findCachedView<View>(R.id.mWorkModeView) as SettingsItem).subTitle = null
            return
        }
        (findCachedView<View>(R.id.mDeviceView) as SettingsItem).subTitle = String.format("%s/%s", selectedDevice!!.name, selectedDevice!!.address)
        if (mOtaDeviceInfo != null) {
            (findCachedView<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_green_500))
            (findCachedView<View>(R.id.mWorkModeView) as SettingsItem).subTitle = getString(DfuHelperImpl.getWorkModeNameResId(getDfuConfig().getWorkMode()))
            // These version logs run on every refresh while device info is held.
            Logger.debug("appVersion:" + mOtaDeviceInfo!!.getAppVersion())
            Logger.debug("patchVersion:" + mOtaDeviceInfo!!.getPatchVersion())
            Logger.debug("otaHeaderImageVersion:" + mOtaDeviceInfo!!.getOtaHeaderImageVersion())
            Logger.debug("appUiParameterVersion:" + mOtaDeviceInfo!!.getAppUiParameterVersion())
        } else {
            (findCachedView<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            (findCachedView<View>(R.id.mWorkModeView) as SettingsItem).subTitle = null
        }
    }

    /**
     * Looks through the presenter's scanned list for the selected address and connects straight
     * away, stopping at the first match, but only when idle. If nothing matches, or an update is
     * running, it falls through and starts a fresh scan.
     */
    override fun autoReconnect() {
        super.autoReconnect()
        var device: BluetoothDevice?
        var list: List<ScanResult?>?

        // reconnect directly if the selected device is already among the found ones
        list = scannerPresenter!!.getScannedDevices()
        if (list != null && list.size > 0) {
            for (scanResult in list) {
                device = scanResult!!.getDevice()
                if (device != null) {
                    if (selectedDevice != null && device.address == selectedDevice!!.address) {
                        if (!isOtaProcessing()) {
                            Logger.debug("banklink paired device:" + device.address)
                            connectDevice(device, false)
                            return
                        }
                    }
                }
            }
        }
        // Hands fresh params to the presenter before starting, so each reconnect scan gets a new
        // 60 s window.
        startBrEdrScan()
        scannerPresenter?.startScan()
    }

    /**
     * Does the same work as refreshUi(false) but without the header-version logs, so the file is
     * never parsed again here.
     */
    override fun refreshStatus() {
        try {
            (findCachedView<ProgressView>(R.id.mMessageView))!!.setThoughputEnabled(OtaSettings.getInstance()!!.isThroughputEnabled())
            (findCachedView<ProgressView>(R.id.mMessageView))!!.setProgressType(DfuSettings.getInstance()!!.getProgressType())
            updateDeviceInfo()
            updateFileInfo(false)
            if (isOtaProcessing()) {
                if (mDfuState == 0x20C) {
                    (findCachedView<View>(R.id.btnStop) as Button).isEnabled = false
                } else {
                    (findCachedView<View>(R.id.btnStop) as Button).isEnabled = true
                }
                (findCachedView<Button>(R.id.btnStop))!!.visibility = View.VISIBLE
                (findCachedView<Button>(R.id.btnUpload))!!.visibility = View.GONE
            } else {
                (findCachedView<Button>(R.id.btnStop))!!.visibility = View.GONE
                (findCachedView<Button>(R.id.btnUpload))!!.visibility = View.VISIBLE
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    (findCachedView<Button>(R.id.btnUpload))!!.isEnabled = true
                } else {
                    (findCachedView<Button>(R.id.btnUpload))!!.isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
    }

    /**
     * Passes true, so the file is parsed again against the current work mode and device info.
     */
    override fun onStateUpdate(newConfig: Int) {
        super.onStateUpdate(newConfig)
        refreshUi(true)
    }

    /**
     * setContentView must come before initViews, because the views are looked up from the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dfu_function)
        initViews()
        initConfig()
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth()
        } else {
            initBluetooth()
        }
        // Protocol type 1 and file indicator 256 are set on the config after initConfig, so they
        // override whatever it loaded.
        getDfuConfig().setProtocolType(1)
        getDfuConfig().setFileIndicator(256)
        // The callback is registered once here; onDestroy destroys the adapter rather than
        // removing it.
        dfuAdapter.addCallback(dfuCallback)
        // Creates the presenter so that autoReconnect's !! holds.
        startBrEdrScan()
    }

    /**
     * Tears down the scanner and adapter after the base class finishes its own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scannerPresenter != null) {
            scannerPresenter!!.destroy()
        }
        // Reads mDfuAdapter rather than dfuAdapter, because the getter would create an adapter
        // just to destroy it. abort runs before destroy so a running update is stopped first.
        if (mDfuAdapter != null) {
            (mDfuAdapter as SppDfuAdapter).abort()
            mDfuAdapter!!.destroy()
        }
    }

    /**
     * Only stops scanning; the presenter is kept and reused on return.
     */
    override fun onPause() {
        if (scannerPresenter != null) {
            scannerPresenter!!.stopScan()
        }
        super.onPause()
    }

    /**
     * selectedDevice is set first because the connect builder reads its address. Scanning stops
     * before the connection is attempted. The discoveryCharacteristic argument is not read here.
     */
    override fun connectDevice(bluetoothDevice: BluetoothDevice, discoveryCharacteristic: Boolean) {
        selectedDevice = bluetoothDevice
        if (scannerPresenter != null) {
            scannerPresenter!!.stopScan()
        }
        // Moves the process state to 1 before connecting.
        changeProcessState(mProcessState, 1)
        dfuAdapter.connect(ConnectParams.Builder()
                .setAddress(selectedDevice!!.address)
                .setReconnectTimes(OtaSettings.getInstance()!!.getReconnectTimes())
                .setBatteryCheckEnabled(OtaSettings.getInstance()!!.isBatteryCheckEnabled())
                .setConnectionMode(getDfuConfig().getConnectionMode())
                .build())
    }

    /**
     * Every handler does its view work inside runOnUiThread.
     */
    private val dfuCallback = object : DfuCallback() {
        override fun onError(type: Int, status: Int) {
            // The processing check runs when the error arrives, before posting; device info is
            // cleared only if an update was running.
            if (isOtaProcessing()) {
                mOtaDeviceInfo = null
            }
            runOnUiThread {
                cancelProgressBar()
                val s = DfuHelperImpl.getErrorMessage(applicationContext, type, status)
                (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(s)
                // Reports result 2048 after the error message is shown.
                notifyOtaResult(2048)
            }
        }

        override fun onStateChanged(state: Int, throughput: Throughput?) {
            super.onStateChanged(state, throughput)
            runOnUiThread {
                cancelProgressBar()
                // Stored before the switch so that onProgressChanged and the refresh methods see
                // the new state.
                mDfuState = state
                val message = getString(DfuHelperImpl.getProgressStateResId(state))
                when (state) {
                    // State 0x102 clears device info and the file. With stress testing on, it
                    // reports 2049 and continues; otherwise it reports 2051 and resets.
                    0x102 -> {
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(message)
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setProgress(null)
                        mOtaDeviceInfo = null
                        dfuFile = null
                        if (DfuSettings.getInstance()!!.isStressTestEnabled()) {
                            notifyOtaResult(2049)
                            continueOta()
                        } else {
                            notifyOtaResult(2051)
                            this@SppDfuActivity.resetDfu(true)
                        }
                    }
                    0x209 -> {
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(message)
                    }
                    // Besides the message, state 0x20B calls onWaitActiveImage.
                    0x20B -> {
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(message)
                        onWaitActiveImage()
                    }
                    // Disables stop, matching the 0x20C rule in refreshUi and refreshStatus.
                    0x20C -> {
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(message)
                        (findCachedView<View>(R.id.btnStop) as Button).isEnabled = false
                    }
                    else -> (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(message)
                }
            }
        }

        override fun onProgressChanged(info: DfuProgressInfo?) {
            super.onProgressChanged(info)
            Logger.debug(">>$info")
            runOnUiThread {
                // Progress is drawn only in state 0x209; in any other state, or with null info,
                // the bar is cleared.
                if (mDfuState == 0x209 && info != null) {
                    (findCachedView<ProgressView>(R.id.mMessageView))!!.setProgress(info)
                } else {
                    (findCachedView<ProgressView>(R.id.mMessageView))!!.setProgress(null)
                }
            }
        }

        override fun onConnectionStateChanged(status: Int) {
            super.onConnectionStateChanged(status)
            runOnUiThread {
                when (status) {
                    // Status 0x102 only dismisses the progress dialog.
                    0x102 -> cancelProgressBar()
                    // A drop while idle forgets the device info and moves to process state 3.
                    // During an update the info is kept.
                    0x1001, 0x1002 -> {
                        cancelProgressBar()
                        if (!isOtaProcessing()) {
                            mOtaDeviceInfo = null
                            changeProcessState(mProcessState, 3)
                        }
                    }
                    // This is the only place in this class that gives mOtaDeviceInfo a non-null
                    // value, read from the adapter after the message and progress are cleared.
                    0x20F -> {
                        cancelProgressBar()
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setMessage(null)
                        (findCachedView<ProgressView>(R.id.mMessageView))!!.setProgress(null)
                        mOtaDeviceInfo = dfuAdapter.getOtaDeviceInfo()
                        Logger.debug(mOtaDeviceInfo.toString())
                        changeProcessState(mProcessState, 3)
                    }
                    else -> {
                    }
                }
            }

        }
    }

}
