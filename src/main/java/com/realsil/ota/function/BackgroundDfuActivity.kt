/*
 * Runs a firmware update in the background from an activity: the user picks a device through a
 * scanner screen and a file, and the upload button copies the current OTA settings into the DFU
 * config and broadcasts it to RtkOtaReceiver rather than driving the transfer here. Progress,
 * state and error reports come back as broadcasts from within the app, and the inner OtaReceiver,
 * registered in onCreate, turns them into MessageView updates on the UI thread. Whether an update
 * is running is judged by whether the update service is up. That answer decides which of the
 * upload and stop buttons refreshStatus shows and how file clicks and reconnects behave. The
 * BleScanner is created in onCreate, stopped in onPause and on connect, and released in onDestroy.
 */
package com.realsil.ota.function

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.realsil.ota.R
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.support.view.MessageView
import com.realsil.sdk.support.scanner.ScannerActivity
import com.realsil.sdk.support.view.SettingsItem

import unnamed.BleScanner
import unnamed.ClickListener
import unnamed.DfuHelperImpl
import unnamed.DfuManager
import unnamed.Logger
import unnamed.OtaDfuAdapter
import unnamed.OtaSettings
import unnamed.ServiceUtils

class BackgroundDfuActivity : BaseBluetoothDfuActivity<OtaDfuAdapter>() {

    /**
     * Assigned in initViews, so nothing may use it before onCreate has called initViews.
     */
    private lateinit var mToolBar: Toolbar
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private var receiver: OtaReceiver? = null
    /**
     * Built once by initScanner and then reused; autoReconnect dereferences it with !!, so it
     * relies on onCreate having run initScanner first.
     */
    private var scanner: BleScanner? = null

    private inner class OtaReceiver : BroadcastReceiver() {
        /**
         * Each handler goes through runOnUiThread, which runs it at once when already on the main
         * thread and posts it otherwise. Any action other than the three names is ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.trace(true, action)
            if ("ACTION_BACKGROUND_OTA_PROGRESS_STATE_CHANGED" == action) {
                runOnUiThread { handleProgressState(intent, this@BackgroundDfuActivity) }
            } else if ("ACTION_BACKGROUND_OTA_ERROR" == action) {
                runOnUiThread { handleError(intent, this@BackgroundDfuActivity) }
            } else if ("ACTION_BACKGROUND_OTA_PROGRESS_CHANGED" == action) {
                runOnUiThread { handleProgress(intent, this@BackgroundDfuActivity) }
            }
        }

        private fun handleProgressState(intent: Intent, activity: BackgroundDfuActivity) {
            // A missing extra reads as 0. The log line formats the code in hex, so 258 is logged
            // as "0x0102 - " followed by its text.
            val progressState = intent.getIntExtra("EXTRA_PROGRESS_STATE", 0)

            val resId = DfuHelperImpl.getProgressStateResId(progressState)
            val message = activity.getString(resId)
            val s = String.format("0x%04X - %s", progressState, message)
            Logger.debug(s)
            // Progress state codes reported by the background update service
            when (progressState) {
                // Besides showing the text, this case clears the remembered device info and file
                // and passes result code 2049 to notifyOtaResult.
                258 -> {
                    activity.findViewById<MessageView>(R.id.mMessageView).setMessage(message)
                    activity.mOtaDeviceInfo = null
                    activity.dfuFile = null
                    activity.notifyOtaResult(2049)
                }
                523 -> {
                    activity.findViewById<MessageView>(R.id.mMessageView).setMessage(message)
                    // Only this case calls onWaitActiveImage, after the text is shown.
                    activity.onWaitActiveImage()
                }
                521 -> activity.findViewById<MessageView>(R.id.mMessageView)
                    .setMessage(message)
                514 -> {
                    activity.findViewById<MessageView>(R.id.mMessageView).setMessage(message)
                    // Passing null progress clears the progress display while the state text
                    // stays.
                    activity.findViewById<MessageView>(R.id.mMessageView).setProgress(null)
                }
                else -> activity.findViewById<MessageView>(R.id.mMessageView).setMessage(message)
            }
        }

        private fun handleError(intent: Intent, activity: BackgroundDfuActivity) {
            // Both extras default to 0, so an intent without an error type takes the showError
            // path; any other type only replaces the message text.
            val errorType = intent.getIntExtra("EXTRA_ERROR_TYPE", 0x00)
            val errorCode = intent.getIntExtra("EXTRA_ERROR_CODE", 0x00)
            val errorMessage = DfuHelperImpl.getErrorMessage(activity.applicationContext, errorType, errorCode)
            if (errorType == 0) {
                activity.showError(errorMessage)
            } else {
                activity.findViewById<MessageView>(R.id.mMessageView).setMessage(errorMessage)
            }
        }

        private fun handleProgress(intent: Intent, activity: BackgroundDfuActivity) {
            // The intent must carry EXTRA_PROGRESS, because the text below dereferences it with
            // !!.
            val progressInfo = intent.getParcelableExtra<DfuProgressInfo>("EXTRA_PROGRESS")
            activity.findViewById<MessageView>(R.id.mMessageView).setProgress(progressInfo)
            // Worked example: with fileIndex 4 and fileCount 5 the text shows 5 of 5; with fileIndex 5
            // and fileCount 5 the min() still caps it at 5, so the shown count never exceeds fileCount.
            val msg = activity.getString(R.string.rtk_dfu_state_ota_send_file, Math.min(progressInfo!!.fileIndex + 1, progressInfo.fileCount), progressInfo.fileCount)
            activity.findViewById<MessageView>(R.id.mMessageView).setMessage(msg)
        }
    }

    companion object {
        /**
         * Request code 0x24 (36) tags the scanner screen opened by startScanner so its result can
         * be told apart.
         */
        private const val RTK_REQUEST_SCAN_DEVICE: Int = 0x24
    }

    /**
     * Resets DFU state, then opens ScannerActivity for a 60000 ms (60 s) scan; the picked device
     * comes back as an activity result under RTK_REQUEST_SCAN_DEVICE.
     */
    private fun startScanner() {
        resetDfu(false)
        val scannerParams = ScannerParams(17)
        scannerParams.isFilterEnabled = false
        scannerParams.scanDuration = 60000
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("scannerParams", scannerParams)
        intent.putExtra("SCAN_FILTER", true)
        startActivityForResult(intent, RTK_REQUEST_SCAN_DEVICE)
    }

    private fun initViews() {
        // One listener is shared by the device row and the stop button and dispatches on the view
        // id; any other id does nothing.
        val onClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.mDeviceView -> openDeviceScan(this@BackgroundDfuActivity, v)

                R.id.btnStop -> hideStopButton(this@BackgroundDfuActivity, v)
            }
        }
        mToolBar = findViewById(R.id.toolbar_actionbar)
        mToolBar.setTitle(R.string.text_function_test)
        mToolBar.setSubtitle(R.string.text_function_test_background)
        setSupportActionBar(mToolBar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        mToolBar.setNavigationOnClickListener { navigateBack(this@BackgroundDfuActivity, it) }
        findViewById<MessageView>(R.id.mMessageView).setMessage(null)
        findViewById<SettingsItem>(R.id.mDeviceView).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.btnUpload).setOnClickListener(object : ClickListener() {
            // Hands off to startOtaProcess, which returns without doing anything when no device is
            // selected.
            override fun onViewClick(v: View?) {
                super.onViewClick(v)
                startOtaProcess()
            }
        })
        findViewById<View>(R.id.btnStop).setOnClickListener(onClickListener)
        findViewById<SettingsItem>(R.id.mFilePathView).setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                super.onViewClick(v)
                // While an update runs, a click only reloads the file; when idle, it opens the
                // picker if no file is loaded and reloads the current one otherwise.
                if (!isOtaProcessing()) {
                    if (dfuFile == null) {
                        selectFile()
                    } else {
                        reloadFile()
                    }
                } else {
                    reloadFile()
                }
            }
        })
    }

    private fun navigateBack(activity: BackgroundDfuActivity, v: View) {
        activity.onBackPressed()
    }

    private fun openDeviceScan(activity: BackgroundDfuActivity, v: View) {
        activity.startScanner()
    }

    /**
     * This only changes visibility; refreshStatus makes the button visible again whenever
     * isOtaProcessing is true.
     */
    private fun hideStopButton(activity: BackgroundDfuActivity, v: View) {
        activity.findViewById<View>(R.id.btnStop).visibility = View.GONE

    }

    override fun startOtaProcess() {
        // A selected device is required; without one, no config is built and nothing is broadcast.
        if (selectedDevice == null) {
            return
        }
        DfuManager.getInstance().reset()
        getDfuConfig().setAddress(selectedDevice.address)
        // Each setting is read anew from OtaSettings.provider.current(), which must be non-null at
        // every read or the !! throws.
        getDfuConfig().k0(OtaSettings.provider.current()!!.blockSize)
        getDfuConfig().h0(OtaSettings.provider.current()!!.retryCount)
        getDfuConfig().i0(OtaSettings.provider.current()!!.timeoutMs)
        getDfuConfig().C0(OtaSettings.provider.current()!!.mtu)
        getDfuConfig().j0(OtaSettings.provider.current()!!.priority)
        getDfuConfig().N0(OtaSettings.provider.current()!!.firmwareType)
        getDfuConfig().O0(OtaSettings.provider.current()!!.bank)
        getDfuConfig().y0(OtaSettings.provider.current()!!.logEnabled)
        getDfuConfig().L0(OtaSettings.provider.current()!!.connectionInterval)
        getDfuConfig().M0(OtaSettings.provider.current()!!.buildVersion)
        getDfuConfig().D0(OtaSettings.provider.current()!!.packetSize)
        getDfuConfig().n0(OtaSettings.provider.current()!!.isVerifyEnabled)

        val intent = Intent()
        intent.putExtra("DFU_CONFIG", getDfuConfig())
        intent.action = "rtk_ACTION_START_OTA"
        // The explicit component makes this broadcast go to RtkOtaReceiver within this app; the
        // config travels as the DFU_CONFIG extra.
        intent.component = ComponentName(this, RtkOtaReceiver::class.java)
        sendBroadcast(intent)
    }

    override fun getDfuAdapter(): OtaDfuAdapter {
        // The adapter is created on first use and cached in mDfuAdapter, so later calls return the
        // same instance.
        if (mDfuAdapter == null) {
            mDfuAdapter = OtaDfuAdapter.create(this)
        }
        return mDfuAdapter as OtaDfuAdapter
    }

    /**
     * Rebuilds the params on every call but creates the BleScanner only the first time; later
     * calls only push the new params, so the original callback is kept.
     */
    fun initScanner() {
        val scannerParams = ScannerParams(17)
        scannerParams.scanDuration = 60000
        if (scanner == null) {
            scanner = BleScanner(this, scannerParams, scannerCallback)
        }
        scanner!!.updateParams(scannerParams)
    }

    override fun autoReconnect() {
        // First checks the cached scan results. A device whose address matches selectedDevice is
        // connected without bonding, but only when no update is running. For example, if the
        // device is listed while the service is running, nothing connects and a fresh scan starts
        // instead, as it also does with no results or no match.
        super.autoReconnect()
        val scanResultList = scanner!!.scanResults
        if (scanResultList != null && scanResultList.size > 0) {
            for (scanResult in scanResultList) {
                val bluetoothDevice = scanResult.device()
                if (bluetoothDevice != null && selectedDevice != null && bluetoothDevice.address == selectedDevice.address) {
                    if (!isOtaProcessing()) {
                        Logger.info("banklink paired device:" + bluetoothDevice.address)
                        connectDevice(bluetoothDevice, false)
                        return
                    }
                }
            }
        }
        initScanner()
        scanner!!.start()
    }

    override fun refreshStatus() {
        // Redraws the device row, file row and buttons; any exception is logged and swallowed so a
        // failed redraw cannot crash the activity.
        try {
            if (selectedDevice != null) {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(selectedDevice.name)
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_green_500))
            } else {
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTitle(getString(R.string.rtk_toast_no_device))
                findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            }
            // A null or empty filePath counts as no file.
            if (TextUtils.isEmpty(filePath)) {
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.text_no_file)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            } else {
                // Side effect: every refresh with a file pushes the path into the DFU config, so
                // the config follows filePath.
                getDfuConfig().setFilePath(filePath)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(filePath)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(applicationContext, R.color.material_green_500))
            }
            // Exactly one of the stop and upload buttons is visible at a time, chosen by whether
            // the update service is running.
            if (isOtaProcessing()) {
                findViewById<View>(R.id.btnStop).isEnabled = true
                findViewById<View>(R.id.btnStop).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).visibility = View.GONE
            } else {
                findViewById<View>(R.id.btnStop).visibility = View.GONE
                findViewById<View>(R.id.btnUpload).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.toString())
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.verbose(true, "onCreate")
        super.onCreate(savedInstanceState)
        // Views are set up before config and Bluetooth so that later callbacks find them;
        // Bluetooth is requested if it is off and initialized otherwise.
        setContentView(R.layout.activity_dfu_function_background)
        initViews()
        initConfig()
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth()
        } else {
            initBluetooth()
        }
        val filter = IntentFilter()
        filter.addAction("ACTION_BACKGROUND_OTA_ERROR")
        filter.addAction("ACTION_BACKGROUND_OTA_PROGRESS_CHANGED")
        filter.addAction("ACTION_BACKGROUND_OTA_PROGRESS_STATE_CHANGED")
        receiver = OtaReceiver()
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        initScanner()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (scanner != null) {
            scanner!!.release()
        }
        // unregisterReceiver throws if the receiver was never registered, so the failure is caught
        // and printed instead of escaping onDestroy.
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Scanning stops whenever the activity leaves the foreground; autoReconnect or initScanner
        // starts it again.
        if (scanner != null) {
            scanner!!.stop()
        }
        super.onPause()
    }

    /**
     * Fixed DFU type code 3, reported to the base class.
     */
    override fun getDfuType(): Int = 3

    /**
     * No link is opened here: the device is recorded, scanning is stopped, its address goes into
     * the DFU config, and the process state moves to 3 through changeProcessState.
     */
    override fun connectDevice(bluetoothDevice: BluetoothDevice, createBond: Boolean) {
        selectedDevice = bluetoothDevice
        if (scanner != null) {
            scanner!!.stop()
        }
        getDfuConfig().setAddress(selectedDevice.address)
        changeProcessState(mProcessState, 3)
    }

    /**
     * Running is judged by ServiceUtils.isRunning for the RtkUpdateService class name, so the
     * answer follows the service's lifetime rather than any flag kept in this activity.
     */
    override fun isOtaProcessing(): Boolean =
        ServiceUtils.isRunning(this, "com.realsil.ota.function.RtkUpdateService")
}
