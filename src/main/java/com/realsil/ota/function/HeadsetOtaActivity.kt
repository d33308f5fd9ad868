/*
 * Runs a Bluetooth firmware-update screen: the user picks a device through a scanner activity,
 * connects, picks an image file, and starts the upload once both are ready. updateFilePath parses
 * the chosen file into dfuFile, and the adapter's callbacks fill mOtaDeviceInfo and mDfuState.
 * refreshStatus and refreshUi read these fields to decide which of the upload and stop buttons is
 * shown and enabled. onCreate must build the views and config before it registers
 * progressListener. Each adapter callback hops to the UI thread before it touches a view.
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
import com.realsil.sdk.support.scanner.LegacyScannerActivity
import com.realsil.sdk.support.view.SettingsItem
import unnamed.AppSettings
import unnamed.BluetoothDfuAdapter
import unnamed.ClickListener
import unnamed.ConnectParams
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelperImpl
import unnamed.DfuOptions
import unnamed.Logger
import unnamed.OtaSettings
import unnamed.StringUtils

class HeadsetOtaActivity : BaseBluetoothDfuActivity<BluetoothDfuAdapter>() {
    /**
     * Assigned in initViews, which onCreate calls right after setContentView; any read before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    /**
     * Syncs the file row and dfuFile with filePath. refreshUi enables upload only if dfuFile is
     * still set afterwards, so each rejection path clears it.
     */
    private fun updateFilePath(updateConfig: Boolean) {
        // An empty or null path drops any loaded file and shows the placeholder text in grey, so
        // the upload button ends up disabled.
        if (TextUtils.isEmpty(filePath)) {
            dfuFile = null
            findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.text_no_file)
            findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.material_grey_500
                )
            )
        } else {
            // Parsing is skipped when a file is already loaded and updateConfig is false. This
            // lets refreshStatus (false) reuse the cached result, while onStateUpdate (true)
            // re-parses against the current device info and work mode.
            if (dfuFile == null || updateConfig) {
                try {
                    // The request uses the current work mode, mOtaDeviceInfo and every check
                    // setting from OtaSettings. A change to any of them only takes effect on the
                    // next re-parse.
                    val builder = DfuFileRequest.Builder()
                        .setContext(this)
                        .setWorkMode(getDfuConfig().workMode)
                        .setFileLocation(4)
                        .setFilePath(filePath)
                        .setIcCheckEnabled(OtaSettings.getInstance()!!.isIcCheckEnabled())
                        .setOtaDeviceInfo(mOtaDeviceInfo)
                        .setVersionCheckEnabled(OtaSettings.getInstance()!!.isVersionCheckEnabled())
                        .setVersionCheckMode(OtaSettings.getInstance()!!.getVersionCheckMode())
                        .setSectionSizeCheck(
                            OtaSettings.getInstance()!!.isSectionSizeCheckEnabled(),
                            OtaSettings.getInstance()!!.getSectionSizeLimit()
                        )
                    dfuFile = DfuFileLoader.loadBinInfo(builder.build())
                } catch (e: DfuException) {
                    // A parse failure shows the exception text in red and clears dfuFile. The
                    // early return skips the status checks below.
                    e.printStackTrace()
                    dfuFile = null
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(e.message)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(applicationContext, R.color.material_red_500)
                    )
                    return
                }
            }
            if (dfuFile != null) {
                // 4096: the file was parsed and can be used
                if (dfuFile!!.status == 4096) {
                    // Only a non-null but empty sub-image list is rejected; a null list passes and
                    // the file is accepted.
                    if (dfuFile!!.subBinInfos != null && dfuFile!!.subBinInfos.size <= 0) {
                        dfuFile = null
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.material_red_500
                            )
                        )
                        return
                    }
                    // The path is copied into the DFU config only once the file has been accepted,
                    // so a rejected file never reaches the config.
                    getDfuConfig().setFilePath(filePath)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.summary)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.material_green_500
                        )
                    )
                } else {
                    // Any status other than 4096 is turned into a message by DfuHelperImpl and
                    // shown in red.
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                        DfuHelperImpl.getLoadFileErrorMessage(
                            applicationContext,
                            dfuFile!!.status
                        )
                    )
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.material_red_500
                        )
                    )
                    // dfuFile is cleared only after its status has been turned into the message,
                    // so this line must stay last.
                    dfuFile = null
                }
            } else {
                // Reached only when loadBinInfo returned null without throwing. The raw path is
                // shown in grey, and upload stays disabled because dfuFile is null.
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(filePath)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.material_grey_500
                    )
                )
            }
        }
    }

    private fun startScan() {
        // Drops any current link and resets the DFU state before scanning, so the stale device
        // info cannot be paired with a newly chosen device.
        getDfuAdapter().disconnect()
        resetDfu(false)
        val params = ScannerParams(0x20)
        params.isFilterEnabled = AppSettings.getInstance().getScanMode()
        // The scan runs for 60000 ms, that is 60 seconds.
        params.scanDuration = 60000L

        val intent = Intent(this@HeadsetOtaActivity, LegacyScannerActivity::class.java)
        intent.putExtra("scannerParams", params)
        intent.putExtra("SCAN_FILTER", true)
        // The chosen device comes back through onActivityResult under request code 36.
        startActivityForResult(intent, 36)
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar_actionbar)
        toolbar.title = toolbarTitle
        toolbar.subtitle = toolbarSubtitle
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Starts with an empty message area.
        this.findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
        this.findViewById<Button>(R.id.btnUpload).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View?) {
                super.onSingleClick(view)
                startOtaProcess()
            }
        })
        // The stop button hides itself at once, before abort is called, so it cannot be pressed
        // twice while the abort is in progress.
        this.findViewById<Button>(R.id.btnStop).setOnClickListener {
            findViewById<Button>(R.id.btnStop).visibility = View.GONE
            getDfuAdapter().abort()
        }
        // When idle with no file, a click opens file selection; otherwise, including during an
        // upload, it shows the loaded file's details.
        this.findViewById<SettingsItem>(R.id.mFilePathView).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View?) {
                super.onSingleClick(view)
                if (!isOtaProcessing()) {
                    if (dfuFile == null) {
                        selectFile()
                    } else {
                        showBinInfo()
                    }
                } else {
                    showBinInfo()
                }
            }
        })
        // The work mode can be changed only while idle and connected, since the mode list depends
        // on mOtaDeviceInfo.
        this.findViewById<SettingsItem>(R.id.mWorkModeView).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View?) {
                super.onSingleClick(view)
                if (!isOtaProcessing()) {
                    if (mOtaDeviceInfo != null) {
                        selectWorkMode(true)
                    }
                }
            }
        })
        // When idle and not connected, a click starts a scan; when connected, or at any time
        // during an upload, it disconnects.
        this.findViewById<SettingsItem>(R.id.mDeviceView).setOnClickListener { v ->
            if (!isOtaProcessing()) {
                if (mOtaDeviceInfo == null) { //start scan
                    this@HeadsetOtaActivity.startScan()
                } else { //disconnect
                    disconnectDevice()
                }
            } else {
                disconnectDevice()
            }
        }
        this.findViewById<FloatingActionButton>(R.id.fabSettings).setOnClickListener {
            if (!findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).isOpen) {
                findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).openPane()
            }
        }
    }

    /**
     * Creates the adapter lazily on first use and caches it in mDfuAdapter. Later calls, including
     * the one in onDestroy's null check, see the same instance.
     */
    override fun getDfuAdapter(): BluetoothDfuAdapter {
        if (mDfuAdapter == null) {
            mDfuAdapter = BluetoothDfuAdapter
                .getInstance(this@HeadsetOtaActivity)
        }
        return mDfuAdapter as BluetoothDfuAdapter
    }

    /**
     * The file is re-checked without re-parsing (false), and updateFilePath may clear dfuFile, so
     * it must run before the upload-enable check below. Any exception is logged and leaves the
     * views partly updated.
     */
    override fun refreshStatus() {
        try {
            findViewById<ProgressView>(R.id.mMessageView).setThoughputEnabled(
                OtaSettings.getInstance()!!.isThroughputEnabled()
            )
            findViewById<ProgressView>(R.id.mMessageView).setProgressType(
                DfuOptions.getInstance()!!.getProgressType()
            )
            updateDeviceInfo()
            updateFilePath(false)

            if (isOtaProcessing()) {
                // The stop button is shown but disabled while mDfuState is 524, matching
                // onStateChanged, which disables it on entering that state.
                findViewById<Button>(R.id.btnStop).isEnabled = mDfuState != 524
                findViewById<Button>(R.id.btnStop).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnUpload).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.btnStop).visibility = View.GONE
                findViewById<Button>(R.id.btnUpload).visibility = View.VISIBLE
                // Upload is enabled only when both a connected device's info and an accepted file
                // exist. Clearing either one, as the state 258 branch and onError do, disables it
                // on the next refresh.
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    findViewById<Button>(R.id.btnUpload).isEnabled = true
                } else {
                    findViewById<Button>(R.id.btnUpload).isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
    }

    /**
     * Works like refreshStatus, except the caller chooses whether the file is re-parsed, and it
     * logs both OTA headers when upload becomes possible.
     */
    fun refreshUi(updateFileConfig: Boolean) {
        try {
            findViewById<ProgressView>(R.id.mMessageView).setThoughputEnabled(
                OtaSettings.getInstance()!!.isThroughputEnabled()
            )
            findViewById<ProgressView>(R.id.mMessageView).setProgressType(
                DfuOptions.getInstance()!!.getProgressType()
            )
            updateDeviceInfo()
            updateFilePath(updateFileConfig)

            if (isOtaProcessing()) {
                findViewById<Button>(R.id.btnStop).isEnabled = mDfuState != 524
                findViewById<Button>(R.id.btnStop).visibility = View.VISIBLE
                findViewById<Button>(R.id.btnUpload).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.btnStop).visibility = View.GONE
                findViewById<Button>(R.id.btnUpload).visibility = View.VISIBLE
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    findViewById<Button>(R.id.btnUpload).isEnabled = true
                    // Headers print as at least four hex digits, so a header of 0x12 is logged as
                    // 0x0012. The file's header is looked up by the device's header type, so the
                    // two lines can be compared directly.
                    Logger.debug(
                        String.format(
                            "device, otaHeader:0x%04X",
                            mOtaDeviceInfo!!.getOtaHeader()
                        )
                    )
                    Logger.debug(
                        String.format(
                            "file, otaHeader:0x%04X",
                            dfuFile!!.getOtaHeader(mOtaDeviceInfo!!.getOtaHeaderType())
                        )
                    )
                } else {
                    findViewById<Button>(R.id.btnUpload).isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
    }

    /**
     * Shows the selected device as name/address. It turns green and shows the work mode only once
     * mOtaDeviceInfo is set, that is after a connection has produced device info.
     */
    fun updateDeviceInfo() {
        if (selectedDevice == null) {
            findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(getString(R.string.rtk_toast_no_device))
            findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                ContextCompat.getColor(applicationContext, R.color.material_grey_500)
            )
            findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(null)
        } else {
            findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(
                String.format(
                    "%s/%s",
                    selectedDevice!!.name, selectedDevice!!.address
                )
            )
            if (mOtaDeviceInfo != null) {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.material_green_500
                    )
                )
                findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(
                    getString(
                        DfuHelperImpl.getWorkModeNameResId(
                            getDfuConfig().workMode
                        )
                    )
                )
            } else {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.material_grey_500
                    )
                )
                findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(
                    null
                )
            }
        }
    }

    /**
     * Every state update re-parses the file (true), because the parse depends on device info and
     * work mode, which may have just changed.
     */
    override fun onStateUpdate(state: Int) {
        super.onStateUpdate(state)
        refreshUi(true)
    }

    /**
     * Copies OtaSettings and DfuOptions into the DFU config after the base class's own applyConfig
     * has run, so these values are written last.
     */
    override fun applyConfig() {
        super.applyConfig()

        val settings = OtaSettings.getInstance()!!
        val encryptBinPwd = settings.getEncryptionKey()
        // The key is set only for a non-empty hex string. An empty setting leaves whatever key the
        // config already holds.
        if (!TextUtils.isEmpty(encryptBinPwd)) {
            getDfuConfig().setKey(StringUtils.hexToBytes(encryptBinPwd))
        }
        getDfuConfig().k0(settings.isBufferCheckEnabled())
        getDfuConfig().h0(settings.getBufferCheckLevel())
        getDfuConfig().i0(settings.getBufferCheckSize())

        getDfuConfig().C0(settings.getRetryCount())
        getDfuConfig().j0(settings.isBatteryCheckEnabled())

        getDfuConfig().N0(settings.isSectionSizeCheckEnabled())
        getDfuConfig().O0(settings.getSectionSizeLimit())

        getDfuConfig().y0(settings.isVersionCheckEnabled())
        getDfuConfig().L0(settings.getVersionCheckMode())
        getDfuConfig().M0(settings.isThroughputEnabled())
        getDfuConfig().D0(settings.getLowBatteryThreshold())
        getDfuConfig().P0(settings.getSpeedLevel())
        getDfuConfig().w0(settings.isActiveImageEnabled())
        getDfuConfig().r0(DfuOptions.getInstance()!!.getFunctionMode())
        getDfuConfig().t0(settings.isIcCheckEnabled())

        // Flag bit 1 is set or cleared explicitly each time, so turning the setting off also
        // removes a flag left over from an earlier apply.
        if (settings.isAutoActiveEnabled()) {
            getDfuConfig().addFlags(1)
        } else {
            getDfuConfig().clearFlags(1)
        }

        // The same set-or-clear pattern is used for bit 1 of the extra flags.
        if (settings.isHandoverEnabled()) {
            getDfuConfig().addExtraFlags(1)
        } else {
            getDfuConfig().clearExtraFlags(1)
        }

        // The debug setting is passed as 1 or 0.
        getDfuConfig().B0(if (AppSettings.getInstance().isDebugEnabled()) 1 else 0)

        // The phy type is applied only when the work mode is 0.
        if (getDfuConfig().workMode == 0) {
            getDfuConfig().Q0(settings.getPhyType())
        }

        dfuConfig.u0(OtaSettings.getInstance()!!.isCopyImageEnabled())
        dfuConfig.v0(OtaSettings.getInstance()!!.getWaitTime())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_dfu_function)
        initViews()
        initConfig()
        // Bluetooth is set up at once only if it is already on; otherwise the user is asked to
        // enable it first.
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth()
        } else {
            initBluetooth()
        }
        // Protocol type 1 and file indicator 256 are set after initConfig, so they are the values
        // held when the first file is parsed.
        getDfuConfig().setProtocolType(1)
        getDfuConfig().setFileIndicator(256)
        // The listener is registered last, after views and config exist, so callbacks never find
        // the views missing.
        getDfuAdapter().registerCallback(progressListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is torn down only if getDfuAdapter ever created it. Any running upload is
        // aborted before the adapter is destroyed.
        if (mDfuAdapter != null) {
            (mDfuAdapter as BluetoothDfuAdapter).abort()
            mDfuAdapter!!.destroy()
        }
    }

    override fun onDfuStart() {
        // The process state changes before the procedure starts. If startOtaProcedure returns
        // false, only the progress bar is cancelled and the process state is left as set.
        changeProcessState(mProcessState, 1)
        if (!getDfuAdapter().startOtaProcedure()) {
            cancelProgressBar()
        }
    }

    override fun connectDevice(device: BluetoothDevice, emptyDevice: Boolean) {
        // The device is recorded before connecting, so updateDeviceInfo can show its name and
        // address while the link is still being made.
        selectedDevice = device
        changeProcessState(mProcessState, 1)
        // Reconnection is turned on with the retry count from settings, and the channel type
        // follows the config's connection mode.
        val params = ConnectParams.Builder()
            .setAddress(device.address)
            .setReconnectEnabled(true)
            .setReconnectTimes(OtaSettings.getInstance()!!.getReconnectTimes())
            .setChannelType(getDfuConfig().connectionMode)
            .build()
        getDfuAdapter().connectDevice(params)
    }

    private val progressListener = object : DfuCallback() {
        // show dfu result
        override fun onProcessStateChanged(result: Int) {
            super.onProcessStateChanged(result)
            // Callbacks may arrive off the main thread, so every view change is posted to the UI
            // thread.
            runOnUiThread {
                when (result) {
                    258 -> {
                        cancelProgressBar()
                    }

                    // For results 4097 and 4098, device info is dropped only when no upload is
                    // running, so a link change during an upload keeps mOtaDeviceInfo.
                    4097, 4098 -> {
                        cancelProgressBar()
                        if (!isOtaProcessing()) {
                            mOtaDeviceInfo = null
                            changeProcessState(mProcessState, 3)
                        }
                    }

                    // Result 2062 shows its text and clears progress, then drops device info only
                    // when idle.
                    2062 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage("connect back failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(
                            null
                        )
                        if (!isOtaProcessing()) {
                            mOtaDeviceInfo = null
                            changeProcessState(mProcessState, 3)
                        }
                    }

                    // For results 527 and 2063, the device info is read fresh from the adapter and
                    // the message area is cleared.
                    527, 2063 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(
                            null
                        )
                        mOtaDeviceInfo = getDfuAdapter().getOtaDeviceInfo()
                        Logger.debug(mOtaDeviceInfo.toString())
                        changeProcessState(mProcessState, 3)
                    }

                    // Result 2061 also re-reads device info from the adapter, but keeps an error
                    // text on screen.
                    2061 -> {
                        cancelProgressBar()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage("check ota result failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(
                            null
                        )
                        mOtaDeviceInfo = getDfuAdapter().getOtaDeviceInfo()
                        Logger.debug(mOtaDeviceInfo.toString())
                        changeProcessState(mProcessState, 3)
                    }

                    else -> {
                    }
                }
            }
        }

        // update dfu progress info
        override fun onProgressChanged(info: DfuProgressInfo?) {
            super.onProgressChanged(info)
            Logger.debug(">>$info")
            runOnUiThread {
                // Progress is drawn only while mDfuState is 521 and info is non-null. A null info
                // or any other state clears the bar.
                if (mDfuState == 521 && info != null) {
                    findViewById<ProgressView>(R.id.mMessageView).setProgress(info)
                } else {
                    findViewById<ProgressView>(R.id.mMessageView).setProgress(
                        null
                    )
                }
            }
        }

        // update dfu state
        override fun onStateChanged(
            state: Int,
            info: Throughput?
        ) {
            super.onStateChanged(state, info)
            runOnUiThread {
                cancelProgressBar()
                // The state is stored before the branches below, so refreshStatus and
                // onProgressChanged act on the new value.
                mDfuState = state
                val format = getString(DfuHelperImpl.getProgressStateResId(state))
                when (state) {
                    521 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(format)
                    }

                    523 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(format)
                        // State 523 shows its text and then hands control to onWaitActiveImage.
                        onWaitActiveImage()
                    }

                    524 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(format)
                        // Disabling stop here matches the mDfuState != 524 check in refreshStatus
                        // and refreshUi.
                        findViewById<Button>(R.id.btnStop).isEnabled = false
                    }

                    258 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(format)
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(
                            null
                        )
                        // Both device info and file are cleared, so upload stays disabled until a
                        // device is reconnected and a file is loaded again.
                        mOtaDeviceInfo = null
                        dfuFile = null
                        // With continuous OTA on, the result is reported as 2049 and continueOta
                        // runs; otherwise it is reported as 2051 and the DFU is reset with true.
                        if (DfuOptions.getInstance()!!.isContinuousOtaEnabled()) {
                            notifyOtaResult(2049)
                            continueOta()
                        } else {
                            notifyOtaResult(2051)
                            resetDfu(true)
                        }
                    }

                    else -> findViewById<ProgressView>(R.id.mMessageView).setMessage(format)
                }
            }
        }

        override fun onError(err: Int, associatedErr: Int) {
            // Device info is cleared on the callback thread, before the UI post runs, and only if
            // an upload was in progress.
            if (isOtaProcessing()) {
                mOtaDeviceInfo = null
            }
            runOnUiThread {
                cancelProgressBar()
                findViewById<ProgressView>(R.id.mMessageView).setMessage(
                    DfuHelperImpl.getErrorMessage(
                        applicationContext,
                        err,
                        associatedErr
                    )
                )
                // Every error is reported as result 2048, whatever the values of err and
                // associatedErr; those two values only shape the message shown.
                notifyOtaResult(2048)
            }
        }
    }

    companion object

}
