/*
 * Screen that runs a firmware update over a Bluetooth LE GATT connection: the user picks a device
 * through a scanner screen, picks an image file and a work mode, then starts or stops the upload.
 * A background BleScanner is created by startScan during onCreate. autoReconnect uses its results
 * to reconnect without a new scan when it can, and the scanner is stopped in onPause and
 * connectDevice and destroyed in onDestroy. The singleton OtaDfuAdapter reports progress and state
 * through dfuListener, which posts every view change to the UI thread. Those callbacks and
 * refreshStatus share mDfuState, mOtaDeviceInfo, dfuFile and selectedDevice, and refreshStatus
 * rebuilds every status row and button from those fields.
 */
package com.realsil.ota.function

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.blankj.utilcode.util.ToastUtils
import com.realsil.ota.R
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.ConnectionParameters
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.scanner.ScannerActivity
import com.realsil.sdk.support.view.SettingsItem
import unnamed.BleScanner
import unnamed.ConnectParams
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelperImpl
import unnamed.FunctionConfig
import unnamed.Logger
import unnamed.OtaDfuAdapter
import unnamed.OtaSettings
import unnamed.ScanResult
import java.util.UUID

/**
 * Binds the base activity's adapter type to OtaDfuAdapter, so getDfuAdapter can return the
 * concrete type and callers can use abort and getOtaDeviceInfo directly.
 */
internal class GattDfuActivity : BaseBluetoothDfuActivity<OtaDfuAdapter>() {

    private lateinit var mToolbar: Toolbar
    /**
     * Null until startScan runs once; autoReconnect dereferences it with !!, so it relies on
     * onCreate having called startScan first.
     */
    private var scanner: BleScanner? = null

    /**
     * Creates the scanner only on the first call, together with scannerCallback, and applies fresh
     * params with a 60000 ms duration on every call. It does not begin scanning; autoReconnect
     * calls scanner?.startScan() right after it.
     */
    private fun startScan() {
        val scannerParams = ScannerParams(17)
        scannerParams.scanDuration = 60000L

        if (scanner == null) {
            scanner = BleScanner(this, scannerParams, scannerCallback)
        }
        scanner?.setScannerParams(scannerParams)
    }

    /**
     * start scanner activity
     */
    private fun openScannerActivity() {
        // Clears the message, drops the current link and resets DFU state before a new device is
        // chosen, so state from the old device does not carry over to the next selection.
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
        getDfuAdapter().disconnect()
        resetDfu(false)

        val scannerParams = ScannerParams(17)
        scannerParams.isFilterEnabled = false
        scannerParams.scanDuration = 60000L
        // Params travel as extras; the chosen device comes back through the activity result with
        // request code 36.
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("scannerParams", scannerParams)
        intent.putExtra("SCAN_FILTER", true)
        startActivityForResult(intent, 36)
    }

    /**
     * Constant, so every instance of this screen reports the same DFU type, 7.
     */
    override fun getDfuType(): Int {
        return 7
    }

    private fun initToolbarAndListeners() {
        mToolbar = findViewById(R.id.toolbar_actionbar)
        mToolbar.setTitle(toolbarTitle)
        mToolbar.setSubtitle(toolbarSubtitle)
        setSupportActionBar(mToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mToolbar.setNavigationOnClickListener { onBackPressed() }

        // Upload only calls startOtaProcess; whether the button is enabled is decided by
        // refreshStatus.
        findViewById<View>(R.id.btnUpload).setOnClickListener { v: View? -> startOtaProcess() }
        findViewById<View>(R.id.btnStop).setOnClickListener { v: View? ->
            findViewById<View>(R.id.btnStop).visibility = View.GONE
            getDfuAdapter().abort()
        }
        // Work mode can change only when no run is active and device info has been read, because
        // the mode list depends on that info.
        findViewById<View>(R.id.mWorkModeView).setOnClickListener { v: View? ->
            if (isOtaProcessing()) {  // current is processing,cannot do other work
                return@setOnClickListener
            }
            if (mOtaDeviceInfo == null) {  // ignore
                return@setOnClickListener
            }
            selectWorkMode(true)
        }
        // While idle with no file loaded, a tap opens file selection; in every other case it only
        // shows file info, so the file cannot be swapped during a run.
        findViewById<View>(R.id.mFilePathView).setOnClickListener { v: View? ->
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
        // Same rule as the file row: scanning opens only when idle with no device info, otherwise
        // it shows device details.
        findViewById<View>(R.id.mDeviceView).setOnClickListener { v: View? ->
            if (!isOtaProcessing()) {
                if (mOtaDeviceInfo == null) {
                    openScannerActivity()
                } else {
                    showDeviceInfo()
                }
            } else {
                showDeviceInfo()
            }
        }
        findViewById<View>(R.id.fabSettings).setOnClickListener { v: View? ->
            val mSlidingPaneLayout = findViewById<SlidingPaneLayout>(R.id.slidePanelLayout)
            if (!mSlidingPaneLayout.isOpen) {
                mSlidingPaneLayout.openPane()
            }
        }
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
    }

    /**
     * Adapter callbacks may arrive off the main thread, so each override hands its work to
     * runOnUiThread and the private helpers only touch views there. The listener is registered in
     * onCreate.
     */
    private val dfuListener: DfuCallback = object : DfuCallback() {
            override fun onProgress(deviceType: Int, progress: Int) {
                if (isOtaProcessing()) {
                    mOtaDeviceInfo = null
                }
                runOnUiThread { updateProgressMessage(this@GattDfuActivity, deviceType, progress) }
            }

            override fun onThroughput(deviceType: Int, throughput: Throughput?) {
                super.onThroughput(deviceType, throughput)
                // The deviceType argument is passed to onStateUpdated, which stores it as
                // mDfuState and picks the message from it.
                runOnUiThread { onStateUpdated(this@GattDfuActivity, deviceType) }
            }

            override fun onProgressInfo(progressInfo: DfuProgressInfo?) {
                super.onProgressInfo(progressInfo)
                runOnUiThread { updateProgressInfo(this@GattDfuActivity, progressInfo) }
            }

            override fun onStateChange(dfuState: Int) {
                super.onStateChange(dfuState)
                runOnUiThread { handleDfuError(this@GattDfuActivity, dfuState) }
            }

            private fun updateProgressMessage(
                activity: GattDfuActivity,
                deviceType: Int,
                progress: Int
            ) {
                // Hides the busy indicator, shows the text from DfuHelperImpl and reports result
                // 2048 through notifyOtaResult.
                activity.cancelProgressBar()
                val message =
                    DfuHelperImpl.getErrorMessage(activity.applicationContext, deviceType, progress)
                activity.findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                // The message shown comes from getErrorMessage on the two callback values, not from a
                // progress value.
                activity.notifyOtaResult(2048)
            }

            // Records the new state in mDfuState and turns it into a string resource, then acts on
            // a few states. For example, state 258 with isReleaseEnabled false clears device info
            // and file, reports 2051 and calls resetDfu(true); with it true, it reports 2049 and
            // calls continueOta instead.
            private fun onStateUpdated(activity: GattDfuActivity, deviceType: Int) {
                activity.cancelProgressBar()
                activity.mDfuState = deviceType
                val message =
                    activity.getString(DfuHelperImpl.getProgressStateResId(deviceType))
                when (deviceType) {
                    258 -> {
                        activity.findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // Clearing both fields makes the next refreshStatus show no device and no
                        // file and disable upload.
                        activity.mOtaDeviceInfo = null
                        activity.dfuFile = null

                        val config = FunctionConfig.getInstance()!!
                        if (config.isReleaseEnabled()) {
                            activity.notifyOtaResult(2049)
                            activity.continueOta()
                        } else {
                            activity.notifyOtaResult(2051)
                            activity.resetDfu(true)
                        }
                    }
                    514 -> {
                        activity.findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // Passing null clears any progress data left from an earlier phase.
                        activity.findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                    }
                    // Only the text changes here; the progress bar for this state is fed by
                    // updateProgressInfo, which checks mDfuState against 521.
                    521 -> activity.findViewById<ProgressView>(R.id.mMessageView)
                        .setMessage(message)
                    523 -> {
                        activity.findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // Shows the message before handing control to onWaitActiveImage.
                        activity.onWaitActiveImage()
                    }
                    else -> activity.findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                }
            }

            // Both this and onStateUpdated run as posted UI tasks, so the mDfuState it checks is
            // whatever the most recent posted state update stored.
            private fun updateProgressInfo(activity: GattDfuActivity, progressInfo: DfuProgressInfo?) {
                // progress is only shown while in state 521
                if (activity.mDfuState == 521 && progressInfo != null) {
                    activity.findViewById<ProgressView>(R.id.mMessageView)
                            .setProgress(progressInfo)
                }
            }

            // Handles connection-level states from onStateChange: 258 only hides the busy
            // indicator. 4097 and 4098 also drop device info and move the process state to 3, but
            // only when no run is active. 527 reads device info from the adapter, stores it and
            // moves to 3. Any other state is ignored.
            private fun handleDfuError(activity: GattDfuActivity, dfuState: Int) {
                when (dfuState) {
                    258 -> {
                        activity.cancelProgressBar()
                    }
                    4097, 4098 -> {
                        activity.cancelProgressBar()
                        if (!activity.isOtaProcessing()) {
                            activity.mOtaDeviceInfo = null
                            activity.changeProcessState(activity.mProcessState, 3)
                        }
                    }
                    527 -> {
                        activity.cancelProgressBar()
                        val adapter = activity.getDfuAdapter()
                        val version = adapter.getOtaDeviceInfo()
                        // Storing the adapter's device info here is what later lets refreshStatus
                        // color the device row green and enable upload once a file is loaded.
                        activity.mOtaDeviceInfo = version
                        activity.changeProcessState(activity.mProcessState, 3)
                    }
                }
            }
        }

    /**
     * Fetches the adapter singleton once and caches it in the base field; the cast holds as long
     * as only this method assigns mDfuAdapter.
     */
    override fun getDfuAdapter(): OtaDfuAdapter {
        if (mDfuAdapter == null) {
            mDfuAdapter = OtaDfuAdapter.getInstance(this)
        }
        return mDfuAdapter as OtaDfuAdapter
    }

    /**
     * Reconnects directly when the selected device is among a running scan's results and no OTA
     * run is active. Otherwise it rescans. It relies on startScan in onCreate having created
     * scanner.
     */
    override fun autoReconnect() {
        super.autoReconnect()
        val scanRecordList = scanner!!.getScannedDevices()
        // Scan results are used only while the scanner is still running; an empty, null or stale
        // list goes straight to a rescan.
        if (scanRecordList != null && scanRecordList.size > 0 && scanner!!.isScanning()) {
            for (sr in scanRecordList) {
                val device = sr.getDevice()
                if (device != null && selectedDevice != null && device.address == selectedDevice.address) {
                    // During an active run a match is not connected; the loop then finishes and
                    // falls through to the rescan below.
                    if (!isOtaProcessing()) {
                        // connect this device
                        Logger.info("banklink paired device:" + device.address)
                        connectDevice(device, false)
                        return
                    }
                }
            }
        }
        // Reapplies scan params, then actually begins scanning, since startScan alone does not
        // start it.
        startScan()
        scanner?.startScan()
    }

    /**
     * Rebuilds the device row, work-mode row, file row and the two buttons from the shared fields
     * and may load the file. Any exception, including a failed view lookup or a null settings
     * instance, is caught and logged so a refresh never crashes the screen.
     */
    override fun refreshStatus() {
        try {
            findViewById<ProgressView>(R.id.mMessageView)
                .setThoughputEnabled(OtaSettings.getInstance()!!.isThroughputEnabled())
            findViewById<ProgressView>(R.id.mMessageView)
                .setProgressType(
                    FunctionConfig.getInstance()!!.getProgressType()
                )
            if (selectedDevice != null) {
                // Subtitle format is "name / address"; the row turns green only after device info
                // has been read.
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(String.format(
                    "%s / %s",
                    selectedDevice.name,
                    selectedDevice.address
                ))
                if (mOtaDeviceInfo != null) {
                    findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                        ContextCompat.getColor(applicationContext, R.color.material_green_500)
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
                        ContextCompat.getColor(applicationContext, R.color.material_grey_500)
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(null as CharSequence?)
                }
            } else {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(getString(R.string.rtk_toast_no_device))
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_grey_500)
                )
                findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(null as CharSequence?)
            }

            // set file path
            if (TextUtils.isEmpty(filePath)) {
                // An empty path clears any loaded file, which also disables upload further down.
                dfuFile = null
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.text_no_file)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_grey_500)
                )
            } else {
                Logger.info(filePath!!)
                // The file is loaded only while dfuFile is null, so repeated refreshes reuse it.
                // Any path that sets dfuFile back to null makes the next refresh load it again,
                // with the device info current at that moment.
                if (dfuFile == null) {
                    try {
                        // Location 1 adds setFileLocation(1); otherwise the builder keeps its own
                        // default location. Both branches apply the same version, IC, section-size
                        // and battery checks from OtaSettings.
                        if (FunctionConfig.getInstance()!!.getFileLocation() == 1) {
                            dfuFile = DfuFileLoader.load(
                                DfuFileRequest.Builder().setContext(this).setFileLocation(1).setFilePath(filePath!!)
                                    .setVersionCheckEnabled(OtaSettings.getInstance()!!.isVersionCheckEnabled())
                                    .setOtaDeviceInfo(mOtaDeviceInfo)
                                    .setIcCheckEnabled(OtaSettings.getInstance()!!.isIcCheckEnabled())
                                    .setSectionSizeCheckEnabled(OtaSettings.getInstance()!!.isSectionSizeCheckEnabled())
                                    .setBatteryCheck(
                                        OtaSettings.getInstance()!!.isBatteryCheckEnabled(),
                                        OtaSettings.getInstance()!!.getLowBatteryThreshold()
                                    ).build()
                            )
                        } else {
                            dfuFile = DfuFileLoader.load(
                                DfuFileRequest.Builder().setContext(this).setFilePath(filePath!!)
                                    .setVersionCheckEnabled(OtaSettings.getInstance()!!.isVersionCheckEnabled())
                                    .setOtaDeviceInfo(mOtaDeviceInfo)
                                    .setIcCheckEnabled(OtaSettings.getInstance()!!.isIcCheckEnabled())
                                    .setSectionSizeCheckEnabled(OtaSettings.getInstance()!!.isSectionSizeCheckEnabled())
                                    .setBatteryCheck(
                                        OtaSettings.getInstance()!!.isBatteryCheckEnabled(),
                                        OtaSettings.getInstance()!!.getLowBatteryThreshold()
                                    ).build()
                            )
                        }
                        if (dfuFile != null) {
                            // Status 4096 counts as a loaded file. An empty upload list rejects
                            // it, but a null list takes the else branch and is accepted, e.g. size
                            // 0 gives the red no-file message while null shows the file name.
                            if (dfuFile!!.status == 4096) {
                                val uploadFiles = dfuFile!!.uploadFiles
                                if (uploadFiles != null && uploadFiles.size <= 0) {
                                    dfuFile = null
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                                    findViewById<SettingsItem>(R.id.mFilePathView)
                                        .setSubTextColor(
                                            ContextCompat.getColor(
                                                applicationContext,
                                                R.color.material_red_500
                                            )
                                        )
                                } else {
                                    // important:reset file name
                                    getDfuConfig().setFilePath(filePath)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.fileName)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                        ContextCompat.getColor(
                                            applicationContext,
                                            R.color.material_green_500
                                        )
                                    )
                                }
                            } else {
                                // Any other status shows its load error in red and drops the file,
                                // so the next refresh tries to load it again.
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                                    DfuHelperImpl.getLoadFileErrorMessage(
                                        applicationContext,
                                        dfuFile!!.status
                                    )
                                )
                                findViewById<SettingsItem>(R.id.mFilePathView)
                                    .setSubTextColor(
                                        ContextCompat.getColor(
                                            applicationContext,
                                            R.color.material_red_500
                                        )
                                    )
                                dfuFile = null
                            }
                        } else {
                            // A null loader result leaves dfuFile null and just shows the raw path
                            // in grey.
                            findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(filePath)
                            findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                ContextCompat.getColor(applicationContext, R.color.material_grey_500)
                            )
                        }
                    } catch (throwable: DfuException) {
                        throwable.printStackTrace()
                        // The exception's error number selects the message; dfuFile stays null, so
                        // the next refresh retries the load.
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                            DfuHelperImpl.getExceptionMessage(
                                this,
                                throwable.errorNumber
                            )
                        )
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                            ContextCompat.getColor(applicationContext, R.color.material_red_500)
                        )
                    }
                } else {
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.fileName)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(applicationContext, R.color.material_green_500)
                    )
                }
            }
            // During a run only the stop button shows, and it is disabled in state 524. When idle,
            // upload is enabled only when both device info and a loaded file exist.
            if (isOtaProcessing()) {
                if (mDfuState == 524) {
                    findViewById<View>(R.id.btnStop).isEnabled = false
                } else {
                    findViewById<View>(R.id.btnStop).isEnabled = true
                }
                findViewById<View>(R.id.btnStop).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).visibility = View.GONE
            } else {
                findViewById<View>(R.id.btnStop).visibility = View.GONE
                findViewById<View>(R.id.btnUpload).visibility = View.VISIBLE
                if (mOtaDeviceInfo != null && dfuFile != null) {
                    findViewById<View>(R.id.btnUpload).isEnabled = true
                } else {
                    findViewById<View>(R.id.btnUpload).isEnabled = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }
    }

    /**
     * Runs the base configuration first, then adds the connection interval range, latency and
     * supervision timeout read from OtaSettings.
     */
    override fun applyConfig() {
        super.applyConfig()
        getDfuConfig().setConnectionParameters(
            ConnectionParameters.Builder()
                .setMinInterval(OtaSettings.getInstance()!!.getConnectionIntervalMin())
                .setMaxInterval(OtaSettings.getInstance()!!.getConnectionIntervalMax())
                .setLatency(OtaSettings.getInstance()!!.getConnectionLatency())
                .setSupervisionTimeout(OtaSettings.getInstance()!!.getSupervisionTimeout()).build()
        )
    }

    /**
     * The layout must be set before initToolbarAndListeners looks up views. The callback is
     * registered before any run can start, and startScan here only creates the scanner that
     * autoReconnect needs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(true, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dfu_function)
        initToolbarAndListeners()
        initConfig()
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth()
        } else {
            initBluetooth()
        }
        getDfuAdapter().setDfuCallback(dfuListener)
        startScan()
    }

    /**
     * Destroys the scanner, then aborts any run before closing the adapter.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanner != null) {
            scanner!!.destroy()
        }
        if (mDfuAdapter != null) {
            (mDfuAdapter as OtaDfuAdapter).abort()
            mDfuAdapter.close()
        }
    }

    /**
     * Scanning stops on pause and onResume does not restart it; only autoReconnect starts a new
     * scan.
     */
    override fun onPause() {
        if (scanner != null) {
            scanner!!.stopScan()
        }
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // The debug flag is re-read on every resume, so settings changed on another screen take
        // effect on return.
        ScanResult.debugEnabled = OtaSettings.getInstance()!!.isDebugEnabled()
    }

    override fun onWorkModeChanged(mode: Int) {
        super.onWorkModeChanged(mode)
        // The subtitle is read from the config's workMode, not from the mode argument.
        findViewById<SettingsItem>(R.id.mWorkModeView).setSubTitle(
            getString(
                DfuHelperImpl.getWorkModeNameResId(getDfuConfig().workMode)
            )
        )
    }

    /**
     * Stores the device for refreshStatus, stops scanning so it does not compete with the
     * connection, and sets process state 1 before connecting. The address, reconnect count and
     * connection mode come from settings and config.
     */
    override fun connectDevice(bluetoothDevice: BluetoothDevice, needBond: Boolean) {
        selectedDevice = bluetoothDevice
        if (scanner != null) {
            scanner!!.stopScan()
        }
        changeProcessState(mProcessState, 1)
        val bluetoothScanConfig = ConnectParams.Builder()
            .setAddress(selectedDevice.address)
            .setReconnectTimes(OtaSettings.getInstance()!!.getReconnectTimes())
            .setConnectType(getDfuConfig().connectionMode)
        val serviceUuid = OtaSettings.getInstance()!!.getServiceUuid()
        // A service UUID is added only when the setting is non-empty; UUID.fromString throws
        // IllegalArgumentException on a malformed string, and nothing here catches it.
        if (!TextUtils.isEmpty(serviceUuid)) {
            bluetoothScanConfig.setServiceUuid(UUID.fromString(serviceUuid))
        }
        val connectParameters = bluetoothScanConfig.build()
        val ret = getDfuAdapter().connect(connectParameters)
        // Shows the adapter's connect return value as a short toast.
        ToastUtils.showShort("ret$ret")
    }

    companion object
}
