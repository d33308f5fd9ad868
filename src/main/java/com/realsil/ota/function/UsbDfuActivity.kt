/*
 * Runs a firmware update to a device attached over USB: it wires the buttons and settings rows,
 * loads the chosen file, and starts or stops the transfer through a shared helper. Changes reach
 * the screen by two routes. The helper's listener callbacks switch to the UI thread with
 * runOnUiThread, and messages posted to mHandler each end in updateUi. updateUi redraws the
 * device, work-mode, file and button rows from usbDevice, usbHelper, dfuFile, filePath and mode.
 * onCreate must set the layout before initViews looks up views, and onDestroy stops and releases
 * the helper.
 */
package com.realsil.ota.function

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.github.clans.fab.FloatingActionButton
import com.realsil.ota.R
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.view.SettingsItem
import kotlin.math.min
import unnamed.ClickListener
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelper
import unnamed.DfuHelperImpl
import unnamed.DisplaySettings
import unnamed.Logger
import unnamed.OtaSettings

class UsbDfuActivity : BaseUsbDfuActivity() {
    lateinit var mToolbar: Toolbar

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity. Every case ends in updateUi, and case 3 first drops the loaded file.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    usbDevice?.run {
                        // 2 * 60 * 1000L is 120000 ms, a two-minute timeout. With no usbDevice the
                        // run block is skipped, but the screen is still redrawn.
                        showProgress(getString(R.string.rtkbt_ota_connect_device, deviceName), 2 * 60 * 1000L)
                    }
                    updateUi()
                }
                2 -> updateUi()
                3 -> {
                    // updateUi loads a file only while dfuFile is null, so clearing it here makes
                    // the next redraw rebuild it from filePath.
                    dfuFile = null
                    updateUi()
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Relies on setContentView having run first, because every findViewById here expects views
     * from activity_dfu_function.
     */
    private fun initViews() {
        mToolbar = findViewById(R.id.toolbar_actionbar)
        mToolbar.setTitle(R.string.text_function_test_usb)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mToolbar.setNavigationOnClickListener { onBackPressed() }

        (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(null)
        findViewById<View>(R.id.btnUpload).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                super.onSingleClick(view)
                // Each upload click resets uploadIndex to -1 before startDfu runs.
                dfuConfig.uploadIndex = -1
                startDfu()
            }
        })
        findViewById<View>(R.id.btnStop).setOnClickListener {
            // Hides Stop at once so it cannot be tapped twice. Whether it reappears is decided by
            // the next updateUi.
            findViewById<View>(R.id.btnStop).visibility = View.GONE
            getDfuController().stop()
        }
        findViewById<View>(R.id.mWorkModeView).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                super.onSingleClick(view)
                // The work mode can change only while idle and with a connected helper.
                if (!isBusyState() && usbHelper != null) {
                    applyDefaults(true)
                }
            }
        })
        findViewById<View>(R.id.mFilePathView).setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                super.onSingleClick(view)
                // While busy, and while idle with a file loaded, a tap shows details. Only an idle
                // screen with no loaded file opens the picker.
                if (isBusyState()) {
                    showFileDetails()
                    return
                }

                if (dfuFile == null) {
                    selectFile()
                } else {
                    showFileDetails()
                }
            }
        })
        findViewById<View>(R.id.mDeviceView).setOnClickListener {
            // A tap calls onPrepared when busy or connected. The device dialog opens only when
            // idle with no helper.
            if (isBusyState()) {
                onPrepared()
            } else if (usbHelper == null) {
                showDeviceDialog()
            } else {
                onPrepared()
            }
        }
        findViewById<FloatingActionButton>(R.id.fabSettings).setOnClickListener {
            // Opens the settings pane only if it is closed.
            if (findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).isOpen.not()) {
                findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).openPane()
            }
        }
    }

    override fun updateUi() {
        // The whole redraw sits in one try, so an exception is logged instead of crashing the
        // activity. That includes an NPE from a null settings instance forced with !!.
        try {
            (findViewById<View>(R.id.mMessageView) as ProgressView).setThoughputEnabled(OtaSettings.getInstance()!!.isThroughputEnabled)
            (findViewById<View>(R.id.mMessageView) as ProgressView).setProgressType(DisplaySettings.instance!!.progressType)

            // There are three cases. With no device, the row shows the no-device text in grey.
            // With a device but no helper, it shows the name in grey and clears the work mode.
            // With both, it shows the name in green and the work-mode name.
            if (usbDevice != null) {
                (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTitle(usbDevice?.deviceName)
                if (usbHelper != null) {
                    (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_green_500))
                    (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(getString(DfuHelperImpl.getWorkModeNameResId(dfuConfig.workMode)))
                } else {
                    (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
                    (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(null)
                }
            } else {
                (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTitle(getString(R.string.rtk_toast_no_device))
                (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
                (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(null)
            }
            // An empty path also discards any loaded file, so the upload button cannot stay
            // enabled for a file that is no longer selected.
            if (TextUtils.isEmpty(filePath)) {
                dfuFile = null
                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.text_no_file)
                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
            } else {
                Logger.d(filePath)
                // Loading happens only when dfuFile is null, so repeated redraws reuse the loaded
                // file instead of reading it again.
                if (dfuFile == null) {
                    try {
                        // The request is rebuilt from the current OtaSettings on every load. A
                        // change to block size, MTU, timeout or CRC settings therefore takes
                        // effect on the next reload.
                        val request = DfuFileRequest.Builder()
                            .setType(5)
                            .setFilePath(filePath)
                            .setContext(this@UsbDfuActivity)
                            .setBlockSize(OtaSettings.getInstance()!!.getBlockSize())
                            .setMtu(OtaSettings.getInstance()!!.getMtu())
                            .setTimeout(OtaSettings.getInstance()!!.getTimeout())
                            .setVerification(OtaSettings.getInstance()!!.isCheckCrc, OtaSettings.getInstance()!!.getRetryCount())
                            .build()
                        // A null result leaves dfuFile null and shows the raw path in grey, so the
                        // next updateUi tries the load again.
                        dfuFile = DfuFileLoader.load(request)
                        if (dfuFile != null) {
                            // Only status 4096 is accepted. Any other status is shown through
                            // getLoadFileErrorMessage in red, and the file is dropped.
                            if (dfuFile!!.status == 4096) {
                                // Only a non-null empty uploadFiles list is rejected. A null list
                                // falls through to the accepted branch.
                                if (dfuFile?.uploadFiles != null && dfuFile!!.uploadFiles!!.size <= 0) {
                                    dfuFile = null
                                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                                } else {
                                    // dfuConfig.filePath is updated only once a file is accepted.
                                    dfuConfig.filePath = filePath
                                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(dfuFile!!.fileName)
                                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_green_500))
                                }
                            } else {
                                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(DfuHelperImpl.getLoadFileErrorMessage(applicationContext, dfuFile!!.status))
                                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                                // With dfuFile null, upload stays disabled and the next redraw
                                // retries the load.
                                dfuFile = null
                            }
                        } else {
                            (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(filePath)
                            (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_grey_500))
                        }
                    } catch (e: DfuException) {
                        // dfuFile stays null after the exception, so the load is retried on the
                        // next updateUi.
                        e.printStackTrace()
                        (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(DfuHelperImpl.getExceptionMessage(this, e.errorNumber))
                        (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_red_500))
                    }
                } else {
                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(dfuFile!!.fileName)
                    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(ContextCompat.getColor(applicationContext, R.color.material_green_500))
                }
            }
            // While busy, Stop replaces Upload and is disabled when mode is 524. While idle,
            // Upload is enabled only when both a helper and a loaded file exist.
            if (isBusyState()) {
                (findViewById<View>(R.id.btnStop) as Button).isEnabled = mode != 524
                (findViewById<View>(R.id.btnStop) as Button).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).visibility = View.GONE
            } else {
                (findViewById<View>(R.id.btnStop) as Button).visibility = View.GONE
                findViewById<View>(R.id.btnUpload).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).isEnabled = usbHelper != null && dfuFile != null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(e.toString())
        }
    }

    /**
     * Refreshes the work-mode subtitle after the base class has applied the new value.
     */
    override fun setConfigValue(value: Int) {
        super.setConfigValue(value)
        (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(getString(DfuHelperImpl.getWorkModeNameResId(dfuConfig.workMode)))
    }

    // Intentionally empty.
    fun onDfuReset() {
    }

    /**
     * Creates the helper lazily and adds dfuListener only at creation, so a later call does not
     * register it again. onCreate calls this early so callbacks are wired before any transfer
     * starts.
     */
    override fun getDfuController(): DfuHelper {
        if (mDfuHelper == null) {
            mDfuHelper = DfuHelper.getInstance(this)
            mDfuHelper.addListener(dfuListener)
        }
        return mDfuHelper
    }

    /**
     * The callbacks may arrive off the UI thread, so each view change is posted with
     * runOnUiThread. Property initialisation gives dfuListener a value before onCreate first uses
     * it.
     */
    private val dfuListener: DfuCallback = object : DfuCallback() {
        override fun onProgress(code: Int, progress: Int) {
            runOnUiThread {
                try {
                    cancelTimeout()
                    val msg = DfuHelperImpl.getErrorMessage(applicationContext, code, progress)
                    // Code 0 goes to showStatus. Any other code is written into the progress view.
                    // Both paths end in state 2048.
                    if (code == 0)
                        showStatus(msg)
                    else
                        (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(msg)
                    if (isBusyState()) {
                        // Dropping the helper while busy keeps Upload disabled until status 527
                        // restores it.
                        usbHelper = null
                    }
                    setState(2048)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.e(e.toString())
                }
            }
        }

        override fun onStateChanged(state: Int, throughput: Throughput?) {
            super.onStateChanged(state, throughput)
            runOnUiThread {
                cancelTimeout()
                // mode is the value that the send-progress handler, the progress-info handler and
                // the Stop button check.
                mode = state
                val msg = getString(DfuHelperImpl.getProgressStateResId(state))
                when (state) {
                    // State 258 clears both the helper and the file, then sets state 2049, so a
                    // new connection and a new load are needed.
                    258 -> {
                        (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(msg)
                        usbHelper = null
                        dfuFile = null
                        setState(2049)
                    }
                    523 -> {
                        (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(msg)
                        onDfuReset()
                    }
                    else -> (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(msg)
                }
            }
        }

        override fun onSendProgress(dfuProgressInfo: DfuProgressInfo) {
            super.onSendProgress(dfuProgressInfo)
            runOnUiThread {
                // The bar shows only in mode 526, and any other mode clears it. The file number is
                // fileIndex + 1 capped at fileCount. With fileCount 3, index 1 shows 2 and index 3
                // shows min(4, 3) = 3.
                if (mode == 526) {
                    (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(dfuProgressInfo)
                    (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(getString(
                        R.string.rtk_dfu_state_ota_send_file,
                        min(dfuProgressInfo.fileIndex + 1, dfuProgressInfo.fileCount),
                        dfuProgressInfo.fileCount
                    ))
                } else {
                    (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(null)
                }
            }
        }

        override fun onProgressInfo(info: DfuProgressInfo?) {
            super.onProgressInfo(info)
            runOnUiThread {
                // The bar needs both mode 521 and non-null info. Otherwise it is cleared.
                if (mode == 521 && info != null) {
                    (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(info)
                } else {
                    (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(null)
                }
            }
        }

        override fun onStatus(status: Int) {
            super.onStatus(status)
            // Logged before switching threads as four hex digits, so 4097 prints as state=0x1001.
            Logger.i(String.format("state=0x%04X", status))
            runOnUiThread {
                when (status) {
                    258 -> cancelTimeout()
                    // Takes the helper now held by the controller, then posts message 3. The file
                    // is then reloaded and the buttons redrawn with the new helper.
                    527 -> {
                        cancelTimeout()
                        usbHelper = getDfuController().usbHelper
                        sendMessage(mHandler, 3)
                    }
                    4097 -> {
                        cancelTimeout()
                        // The helper is dropped only when idle, so an in-progress transfer keeps
                        // its helper.
                        if (!isBusyState()) {
                            usbHelper = null
                            sendMessage(mHandler, 3)
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the base class post messages 1 to 3 into this activity's handler.
     */
    override fun getMessageHandler(): Handler = mHandler


    /**
     * The order matters: the layout comes before the views, then USB setup, then the controller
     * with its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dfu_function)
        initViews()
        initUsb()
        getDfuController()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop is called before release on the same helper.
        if (mDfuHelper != null) {
            mDfuHelper.stop()
            mDfuHelper.release()
        }
    }

    companion object
}
