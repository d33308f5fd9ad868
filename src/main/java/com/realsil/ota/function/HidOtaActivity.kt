/*
 * Runs a firmware update over a HID DFU adapter from one screen: the user picks a device through a
 * scanner, picks an image file, then starts the upload and watches its messages and progress. The
 * adapter reports back through one callback object, registered in onCreate, and each of its
 * handlers moves to the UI thread before it touches the shared fields mOtaDeviceInfo, dfuFile and
 * mDfuState. refreshStatus rebuilds every row and button from those fields, loads the file on
 * demand once a path exists, and enables Upload only when both a session and a loaded file are
 * present. applyConfig copies the current AppSettings into the DFU configuration, and onDestroy
 * stops and releases the adapter.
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
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.scanner.ScannerActivity
import com.realsil.sdk.support.view.SettingsItem
import java.util.UUID
import unnamed.AppSettings
import unnamed.ConnectParams
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelperImpl
import unnamed.DfuOptions
import unnamed.DfuSettings
import unnamed.HidDfuAdapter
import unnamed.Logger
import unnamed.OtaSettings
import unnamed.StringUtils

/**
 * The type parameter binds the base activity's adapter to HidDfuAdapter, which getDfuAdapter
 * creates on first use.
 */
class HidOtaActivity : BaseBluetoothDfuActivity<HidDfuAdapter>() {
    /**
     * Assigned in setupViews; reading it before onCreate has called setupViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mToolbar: Toolbar

    /**
     * A fixed code handed to the base activity; it does not change at runtime.
     */
    override fun getDfuType(): Int {
        return 7
    }

    /**
     * Every adapter event arrives here, and each handler posts its work through runOnUiThread so
     * that view updates and writes to the shared fields happen on the main thread, where click
     * handlers and refreshStatus also read them.
     */
    private val dfuListener: DfuCallback = object : DfuCallback() {
        override fun onError(errorType: Int, errorCode: Int) {
            // The session is cleared before the UI post, and only while an update is running, so
            // an error raised while idle keeps the connected device.
            if (isOtaProcessing()) {
                mOtaDeviceInfo = null
            }
            runOnUiThread {
                cancelProgressBar()
                // The text depends on both the error type and the error code, so the same code
                // under two types can give two different messages.
                val message: String = DfuHelperImpl.getErrorMessage(
                    getApplicationContext(),
                    errorType,
                    errorCode
                )
                findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                // Every error ends with the same result code after the message has been shown.
                notifyOtaResult(2048)
            }
        }

        override fun onThroughput(state: Int, throughput: Throughput?) {
            super.onThroughput(state, throughput)
            runOnUiThread {
                cancelProgressBar()
                // mDfuState is stored before branching so that onProgress and refreshStatus see
                // the newest state; onProgress draws only while it equals 521.
                mDfuState = state
                val message: String = getString(DfuHelperImpl.getProgressStateResId(state))
                when (state) {
                    // Both the session and the loaded file are cleared here, so another run must
                    // reconnect and reload; with stress testing on, result 2049 is reported and
                    // continueOta starts another round at once, otherwise result 2051 is reported
                    // and resetDfu(true) runs.
                    258 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        mOtaDeviceInfo = null
                        dfuFile = null
                        // The !! throws NullPointerException if the settings singleton has not
                        // been created.
                        val dfuSession: DfuSettings = DfuSettings.getInstance()!!
                        if (dfuSession.isStressTestEnabled()) {
                            notifyOtaResult(2049)
                            continueOta()
                        } else {
                            notifyOtaResult(2051)
                            resetDfu(true)
                        }
                    }
                    523 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        onWaitActiveImage()
                    }
                    521 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                    }
                    514 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // Passing null clears any progress bar left over from an earlier state.
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                    }
                    else -> findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                }
            }
        }

        override fun onProgress(progressInfo: DfuProgressInfo?) {
            super.onProgress(progressInfo)
            runOnUiThread {
                // Progress is drawn only in state 521 and only for non-null info; for example, a
                // report that arrives after state 514 has cleared the bar is dropped.
                if (mDfuState == 521 && progressInfo != null) {
                    findViewById<ProgressView>(R.id.mMessageView).setProgress(progressInfo)
                }
            }
        }

        override fun onStatus(status: Int) {
            super.onStatus(status)
            runOnUiThread {
                when (status) {
                    // These two statuses drop the session and move to process state 3 only when no
                    // update is running; during an update they only close the progress bar.
                    4097, 4098 -> {
                        cancelProgressBar()
                        if (!isOtaProcessing()) {
                            mOtaDeviceInfo = null
                            changeProcessState(mProcessState, 3)
                        }
                    }
                    527 -> {
                        cancelProgressBar()
                        // The adapter's current session becomes the connected device, which lets
                        // refreshStatus enable Upload once a file is also loaded.
                        mOtaDeviceInfo = getDfuAdapter().currentSession()
                        changeProcessState(mProcessState, 3)
                    }
                    258 -> {
                        cancelProgressBar()
                    }
                    2061 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage("check ota result failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        // Even after the failure message the current session is kept rather than
                        // cleared, so the device stays selected for another try.
                        mOtaDeviceInfo = getDfuAdapter().currentSession()
                        Logger.i(mOtaDeviceInfo.toString())
                        changeProcessState(mProcessState, 3)
                    }
                    2062 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView)
                            .setMessage("connect back failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        // As with 4097 and 4098, the session is dropped only when no update is
                        // running.
                        if (!isOtaProcessing()) {
                            mOtaDeviceInfo = null
                            changeProcessState(mProcessState, 3)
                        }
                    }
                    2063 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        // The message and progress are blanked while the current session is kept
                        // and logged.
                        mOtaDeviceInfo = getDfuAdapter().currentSession()
                        Logger.i(mOtaDeviceInfo.toString())
                        changeProcessState(mProcessState, 3)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Clears the message, resets the adapter and the DFU state (with false) before the scanner
     * opens, so nothing from a previous device carries over.
     */
    private fun openScanner() {
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
        getDfuAdapter().reset()
        resetDfu(false)
        val scanSettings = ScannerParams(17)
        scanSettings.isFilterEnabled = false
        // 60 * 1000L gives a scan window of 60 000 ms.
        scanSettings.scanDuration = 60 * 1000L
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("scannerParams", scanSettings)
        intent.putExtra("SCAN_FILTER", true)
        // Request code 36 identifies this scan when the scanner activity returns its result.
        startActivityForResult(intent, 36)
    }

    private fun setupViews() {
        mToolbar = findViewById(R.id.toolbar_actionbar)

        mToolbar.title = toolbarTitle
        mToolbar.subtitle = toolbarSubtitle
        setSupportActionBar(mToolbar)

        // The null check keeps setDisplayHomeAsUpEnabled from running when the theme supplies no
        // action bar.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.btnUpload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startOtaProcess()
            }
        })
        findViewById<Button>(R.id.btnStop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Stop hides itself before asking the adapter to stop, so it cannot be tapped
                // twice; refreshStatus decides later whether it shows again.
                findViewById<Button>(R.id.btnStop).setVisibility(View.GONE)
                getDfuAdapter().stop()
            }
        })
        findViewById<SettingsItem>(R.id.mWorkModeView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Changing the work mode needs an idle adapter and a connected session; a tap
                    // in any other case does nothing.
                    if (!isOtaProcessing()) {
                        if (mOtaDeviceInfo != null) {
                            selectWorkMode(true)
                        }
                    }
                }
            })
        findViewById<SettingsItem>(R.id.mFilePathView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Tapping the file row opens the picker only when idle with no file loaded;
                    // otherwise it clears the path, even in the middle of an update.
                    if (!isOtaProcessing()) {
                        if (dfuFile == null) {
                            selectFile()
                        } else {
                            clearFilePath()
                        }
                    } else {
                        clearFilePath()
                    }
                }
            })
        findViewById<SettingsItem>(R.id.mDeviceView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Tapping the device row scans only when idle with no session; otherwise it
                    // disconnects, even in the middle of an update.
                    if (!isOtaProcessing()) {
                        if (mOtaDeviceInfo == null) {
                            openScanner()
                        } else {
                            disconnectDevice()
                        }
                    } else {
                        disconnectDevice()
                    }
                }
            })
        findViewById<FloatingActionButton>(R.id.fabSettings)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The pane is opened only when closed; the click never closes it.
                    if (!findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).isOpen) {
                        findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).openPane()
                    }
                }
            })
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
    }

    override fun getDfuAdapter(): HidDfuAdapter {
        // Lazily created once and then reused; the cast hands back the field typed as
        // HidDfuAdapter.
        if (mDfuAdapter == null) {
            mDfuAdapter = HidDfuAdapter.create(this)
        }
        return mDfuAdapter as HidDfuAdapter
    }

    override fun onDfuStart() {
        // Process state 1 is set before the start call; if startOtaProcedure returns false only
        // the progress bar is closed and the state is not rolled back.
        changeProcessState(mProcessState, 1)
        if (!getDfuAdapter().startOtaProcedure()) {
            cancelProgressBar()
        }
    }

    override fun refreshStatus() {
        // Everything is wrapped so that any failure, including a !! on a missing settings
        // singleton, is logged instead of ending the activity.
        try {
            findViewById<ProgressView>(R.id.mMessageView)
                .setThoughputEnabled(AppSettings.current()!!.isThroughputEnabled())
            findViewById<ProgressView>(R.id.mMessageView).setProgressType(
                DfuSettings.getInstance()!!.getProgressType()
            )
            // The device subtitle shows name and address; it turns green only when a session
            // exists, and the work mode is shown only then.
            if (selectedDevice != null) {
                findViewById<SettingsItem>(R.id.mDeviceView)
                    .setSubTitle(String.format("%s / %s", selectedDevice.getName(), selectedDevice.getAddress()))
                if (mOtaDeviceInfo != null) {
                    findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                        ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.material_green_500
                        )
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView)
                        .setSubTitle(getString(DfuHelperImpl.getWorkModeNameResId(getDfuConfig().workMode)))
                } else {
                    findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                        ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.material_grey_500
                        )
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(null)
                }
            } else {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(getString(R.string.rtk_toast_no_device))
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(
                        getApplicationContext(), R.color.material_grey_500
                    )
                )
                findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(null)
            }
            // An empty path also discards any loaded file, so Upload stays disabled.
            if (TextUtils.isEmpty(filePath)) {
                dfuFile = null
                findViewById<SettingsItem>(R.id.mFilePathView)
                    .setSubTitle(R.string.text_no_file)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(
                        getApplicationContext(), R.color.material_grey_500
                    )
                )
            } else {
                Logger.d(filePath)
                // The file is loaded only while dfuFile is null; afterwards the cached result is
                // shown until something clears it.
                if (dfuFile == null) {
                    try {
                        val dfuSession: DfuSettings = DfuSettings.getInstance()!!
                        // Connect type 1 adds .type(1) to the request; any other connect type
                        // builds the same request without a type.
                        if (dfuSession.connectType() == 1) {
                            val request: DfuFileRequest = DfuFileRequest.Builder()
                                .context(this)
                                .type(1)
                                .path(filePath)
                                .mode(AppSettings.current()!!.ioType())
                                .session(mOtaDeviceInfo)
                                .bank(AppSettings.current()!!.bank())
                                .channel(AppSettings.current()!!.channel())
                                .option(
                                    AppSettings.current()!!.verifyEnabled(),
                                    AppSettings.current()!!.blockSize()
                                )
                                .build()
                            dfuFile = DfuFileLoader.load(request)
                        } else {
                            val request: DfuFileRequest = DfuFileRequest.Builder()
                                .context(this)
                                .path(filePath)
                                .mode(AppSettings.current()!!.ioType())
                                .session(mOtaDeviceInfo)
                                .bank(AppSettings.current()!!.bank())
                                .channel(AppSettings.current()!!.channel())
                                .option(
                                    AppSettings.current()!!.verifyEnabled(),
                                    AppSettings.current()!!.blockSize()
                                )
                                .build()
                            dfuFile = DfuFileLoader.load(request)
                        }
                        if (dfuFile != null) {
                            // Only status 4096 can be accepted; for example, 4096 with an empty
                            // uploadFiles list clears dfuFile and shows a red message, while 4096
                            // with a null list falls through to the accepted branch.
                            if (dfuFile!!.status == 4096) {
                                if (dfuFile!!.uploadFiles != null && dfuFile!!.uploadFiles.size <= 0) {
                                    dfuFile = null
                                    findViewById<SettingsItem>(R.id.mFilePathView)
                                        .setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                                    findViewById<SettingsItem>(R.id.mFilePathView)
                                        .setSubTextColor(
                                            ContextCompat.getColor(
                                                getApplicationContext(),
                                                R.color.material_red_500
                                            )
                                        )
                                } else {
                                    // Only an accepted file has its path written into the DFU
                                    // config.
                                    getDfuConfig().setFilePath(filePath)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.name)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                        ContextCompat.getColor(
                                            getApplicationContext(),
                                            R.color.material_green_500
                                        )
                                    )
                                }
                            } else {
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                                    DfuHelperImpl.getLoadFileErrorMessage(
                                        getApplicationContext(),
                                        dfuFile!!.status
                                    )
                                )
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                    ContextCompat.getColor(
                                        getApplicationContext(),
                                        R.color.material_red_500
                                    )
                                )
                                // The error text is read from dfuFile before the field is cleared,
                                // so this ordering must stay.
                                dfuFile = null
                            }
                        } else {
                            // When the loader returns null the raw path is shown in grey and
                            // dfuFile stays null, so Upload stays disabled.
                            findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(filePath)
                            findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                ContextCompat.getColor(
                                    getApplicationContext(),
                                    R.color.material_grey_500
                                )
                            )
                        }
                    } catch (e: DfuException) {
                        e.printStackTrace()
                        // A load exception is shown in red and leaves dfuFile null, so the next
                        // refresh tries the load again.
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                            DfuHelperImpl.getExceptionMessage(
                                this,
                                e.getErrorNumber()
                            )
                        )
                        findViewById<SettingsItem>(R.id.mFilePathView)
                            .setSubTextColor(ContextCompat.getColor(getApplicationContext(), R.color.material_red_500))
                    }
                } else {
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.name)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.material_green_500
                        )
                    )
                }
            }
            if (isOtaProcessing()) {
                // During an update Stop is shown but disabled while the state is 524, and Upload
                // is hidden.
                if (mDfuState == 524) {
                    findViewById<Button>(R.id.btnStop).setEnabled(false)
                } else {
                    findViewById<Button>(R.id.btnStop).setEnabled(true)
                }
                findViewById<Button>(R.id.btnStop).setVisibility(View.VISIBLE)
                findViewById<Button>(R.id.btnUpload).setVisibility(View.GONE)
            } else {
                findViewById<Button>(R.id.btnStop).setVisibility(View.GONE)
                findViewById<Button>(R.id.btnUpload).setVisibility(View.VISIBLE)
                // Upload is enabled only when a session and a loaded file both exist.
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    findViewById<Button>(R.id.btnUpload).setEnabled(true)
                } else {
                    findViewById<Button>(R.id.btnUpload).setEnabled(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(e.toString())
        }
    }

    override fun onWorkModeChanged(workMode: Int) {
        super.onWorkModeChanged(workMode)
        // The subtitle is read from the config's workMode rather than from the argument.
        findViewById<SettingsItem>(R.id.mWorkModeView)
            .setSubTitle(getString(DfuHelperImpl.getWorkModeNameResId(getDfuConfig().workMode)))
    }

    protected override fun applyConfig() {
        super.applyConfig()
        var text: String? = AppSettings.current()!!.uuid()
        // An empty UUID setting leaves the config's existing service UUID unchanged.
        if (!TextUtils.isEmpty(text)) {
            getDfuConfig().setServiceUuid(text)
        }
        getDfuConfig().x0(true)
        getDfuConfig().o0(true)
        getDfuConfig().m0(true)
        text = AppSettings.current()!!.customKey()
        if (!TextUtils.isEmpty(text)) {
            // The custom key is trimmed before it is stored; an empty key leaves the current one
            // in place.
            getDfuConfig().setKey(StringUtils.trim(text))
        }
        // Each following setter copies one AppSettings value into the config as it stands, so a
        // change in settings takes effect the next time applyConfig runs.
        getDfuConfig().k0(AppSettings.current()!!.mtu())
        getDfuConfig().h0(AppSettings.current()!!.retryCount())
        getDfuConfig().i0(AppSettings.current()!!.packetSize())
        getDfuConfig().C0(AppSettings.current()!!.pageSize())
        getDfuConfig().j0(AppSettings.current()!!.timeoutMs())
        getDfuConfig().N0(AppSettings.current()!!.verifyEnabled())
        getDfuConfig().O0(AppSettings.current()!!.blockSize())
        getDfuConfig().y0(AppSettings.current()!!.bank())
        getDfuConfig().L0(AppSettings.current()!!.channel())
        getDfuConfig().M0(AppSettings.current()!!.isThroughputEnabled())
        getDfuConfig().D0(AppSettings.current()!!.encryptionMode())
        getDfuConfig().P0(AppSettings.current()!!.checksum())
        getDfuConfig().n0(AppSettings.current()!!.slot())
        getDfuConfig().z0(AppSettings.current()!!.cacheEnabled())
        getDfuConfig().w0(AppSettings.current()!!.retryDelay())
        getDfuConfig().r0(DfuSettings.getInstance()!!.connectType())
        getDfuConfig().t0(AppSettings.current()!!.ioType())
        // Each flag bit is either added or cleared, never left alone, so running applyConfig again
        // always brings the bits back in line with the settings.
        if (AppSettings.current()!!.isConfigBit1Enabled()) {
            getDfuConfig().addFlags(1)
        } else {
            getDfuConfig().clearFlags(1)
        }
        if (AppSettings.current()!!.isConfigBit2Enabled()) {
            getDfuConfig().addFlags(2)
        } else {
            getDfuConfig().clearFlags(2)
        }
        if (AppSettings.current()!!.isConfigBit4Enabled()) {
            getDfuConfig().addFlags(4)
            // Bit 4 is mirrored into the shared DfuOptions.flag, which is written only here.
            DfuOptions.flag = true
        } else {
            getDfuConfig().clearFlags(4)
            DfuOptions.flag = false
        }
        if (AppSettings.current()!!.isExtraBit1Enabled()) {
            getDfuConfig().addExtraFlags(1)
        } else {
            getDfuConfig().clearExtraFlags(1)
        }
        getDfuConfig().G0(AppSettings.current()!!.cacheSize())
        // The auto-connect setting is passed as 1 or 0.
        getDfuConfig().B0(if (OtaSettings.getInstance().isAutoConnect()) 1 else 0)
        // The fallback version is applied only in work mode 0; other modes keep whatever value was
        // set before.
        if (getDfuConfig().workMode == 0) {
            getDfuConfig().Q0(AppSettings.current()!!.fallbackVersion())
        }

        // DfuConfig
        dfuConfig.u0(AppSettings.current()!!.targetBank())
        // Called through dfuConfig directly instead of getDfuConfig(), like the line above it.
        dfuConfig.v0(AppSettings.current()!!.resetEnabled())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(true, "onCreate")
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, which looks up its views.
        setContentView(R.layout.activity_dfu_function)
        setupViews()

        // Adapter
        initConfig()

        // State
        if (!isBluetoothEnabled()) {
            // Bluetooth is set up only when already enabled; otherwise the user is asked to enable
            // it.
            requestEnableBluetooth()
        } else {
            initBluetooth()
        }

        // listener
        getDfuAdapter().addListener(dfuListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only an adapter that was created is stopped and released; otherwise nothing is done.
        if (mDfuAdapter != null) {
            (mDfuAdapter as HidDfuAdapter).stop()
            mDfuAdapter.release()
        }
    }

    override fun connectDevice(device: BluetoothDevice?, userAction: Boolean) {
        selectedDevice = device
        // The device is stored and process state 1 is set before the connect call, and
        // selectedDevice.getAddress() has no guard for a null device.
        changeProcessState(mProcessState, 1)

        // ConnectParams
        val builder: ConnectParams.Builder = ConnectParams.Builder().address(selectedDevice.getAddress())
            .autoConnect(true)
        // The connection flags come from the config's connectionMode, so applyConfig should
        // already have run.
        builder.transport(AppSettings.current()!!.transport())
            .flags(getDfuConfig().connectionMode)
        val uuid: String? = AppSettings.current()!!.uuid()
        if (!TextUtils.isEmpty(uuid)) {
            // UUID.fromString throws IllegalArgumentException for a non-empty UUID setting that is
            // not in standard form.
            builder.uuid(UUID.fromString(uuid))
        }
        getDfuAdapter().connect(builder.build())
    }

    companion object
}
