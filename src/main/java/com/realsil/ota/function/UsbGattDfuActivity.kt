/*
 * Runs a firmware-update screen over USB. The user picks a USB device and a file, the activity
 * hands them to a cached DfuHelper, and the helper's callbacks are shown on screen. The callbacks
 * post their view changes through runOnUiThread and update the fields connectionHelper, dfuFile
 * and workMode, which updateUi then reads to redraw the device row, the work-mode row, the file
 * row and the upload/stop buttons. updateUi loads the file lazily whenever dfuFile is null and a
 * path is set. onCreate builds the views and USB before registering the listener, and onDestroy
 * stops and releases the helper.
 */
package com.realsil.ota.function

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.realsil.ota.R
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.usb.UsbDevicesDialogFragment
import com.realsil.sdk.support.view.SettingsItem
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelper
import unnamed.DfuHelperImpl
import unnamed.DfuSettings
import unnamed.Logger
import unnamed.OtaSettings

class UsbGattDfuActivity : BaseUsbGattDfuActivity<DfuHelper>() {
    /**
     * Listener registered with the controller in onCreate; it turns helper states, progress and
     * results into view updates and into changes of connectionHelper, dfuFile and workMode.
     */
    private val dfuListener: DfuCallback = object : DfuCallback() {
        override fun onStatusMessage(type: Int, value: Int) {
            // Only when busy is the connection dropped. This assignment runs on the callback's own
            // thread, before the UI work is posted.
            if (isBusyState()) {
                connectionHelper = null
            }
            runOnUiThread {
                cancelTimeout()
                // The text is chosen from both the type and the value codes, so one type can
                // produce several different messages.
                val message = DfuHelperImpl.getErrorMessage(applicationContext, type, value)
                findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                setState(2048)
            }
        }

        override fun onStateChanged(state: Int, throughput: Throughput) {
            super.onStateChanged(state, throughput)
            runOnUiThread {
                cancelTimeout()
                // workMode here stores the last reported progress state. onProgressInfo compares
                // it with 521, and updateUi compares it with 524.
                workMode = state
                val message = getString(DfuHelperImpl.getProgressStateResId(state))
                // %04X pads the state to four uppercase hex digits. For state 514 the log line
                // starts with "0x0202 - " followed by that state's text.
                val info = String.format("0x%04X - %s", state, message)
                Logger.logInfo(info)
                when (state) {
                    514 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // Passing null clears any progress bar left over from an earlier transfer.
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                    }
                    258 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // The connection and the loaded file are both dropped, so the next
                        // updateUi parses filePath again through the lazy load path.
                        connectionHelper = null
                        dfuFile = null
                        val session = DfuSettings.getInstance()
                        // The !! throws NullPointerException if the DfuSettings singleton was
                        // never created. With auto-start the update restarts at once; otherwise
                        // the screen is reset.
                        if (session!!.isAutoStart) {
                            setState(2049)
                            startDfu()
                        } else {
                            setState(2051)
                            resetDfu(true)
                        }
                    }
                    521 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                    }
                    523 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        // State 523 shows its text and then also opens the activation dialog.
                        showActivateDialog()
                    }
                    else -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                    }
                }
            }
        }

        override fun onProgressInfo(progressInfo: DfuProgressInfo?) {
            super.onProgressInfo(progressInfo)
            runOnUiThread {
                // Progress is drawn only while the last state was 521, so progress reported under
                // any other state is ignored. A null info is skipped.
                if (workMode == 521 && progressInfo != null) {
                    findViewById<ProgressView>(R.id.mMessageView).setProgress(progressInfo)
                }
            }
        }

        override fun onResult(state: Int) {
            super.onResult(state)
            runOnUiThread {
                when (state) {
                    // For 258 only the timeout is cancelled here, because onStateChanged already
                    // cleared the connection and the file.
                    258 -> cancelTimeout()
                    4097, 4098 -> {
                        cancelTimeout()
                        // For 4097 and 4098 the connection is cleared only when not busy, and only
                        // then is message 3 posted to messageHandler.
                        if (!isBusyState()) {
                            connectionHelper = null
                            sendMessage(messageHandler, 3)
                        }
                    }
                    527 -> {
                        cancelTimeout()
                        // For 527 the connection is taken from the controller instead of being
                        // cleared, and then the same message 3 is posted.
                        connectionHelper = controller.connection
                        sendMessage(messageHandler, 3)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Creates the helper on first access and caches it in mDfuHelper. onCreate, the click handlers
     * and the callbacks therefore all use the instance that onDestroy later stops and releases.
     */
    override fun getController(): DfuHelper {
            if (mDfuHelper == null) {
                mDfuHelper = DfuHelper.getInstance(this)
            }
            return mDfuHelper as DfuHelper
        }

    /**
     * Clears the message, disconnects and resets before the dialog opens, so a new pick starts
     * from an unconnected state. The picked device's name is written to the config address before
     * permission is checked. Without permission, usbDevice is set to null and a permission request
     * is made instead of calling onDeviceGranted.
     */
    private fun showUsbDevicePicker() {
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
        controller.disconnect()
        resetDfu(false)
        val fragment =
            UsbDevicesDialogFragment.newInstance(Bundle()) { device ->
                getDfuConfig().setAddress(device.deviceName)
                // usbManager!! throws if initUsb has not set the manager yet.
                if (usbManager!!.hasPermission(device)) {
                    onDeviceGranted(device)
                } else {
                    Logger.logWarning("no permission, start to request permission")
                    usbDevice = null
                    requestUsbPermission(device)
                }
            }
        val ft = supportFragmentManager.beginTransaction()
        // The dialog is shown through an explicit transaction so that it appears with a fade
        // transition.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragment.show(ft, "UsbDevicesDialogFragment")
    }

    /**
     * Sets up the toolbar and the click listeners of the views.
     */
    private fun initViews() {
        mToolbar = findViewById(R.id.toolbar_actionbar)
        mToolbar.title = toolbarTitle
        mToolbar.subtitle = toolbarSubtitle
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btnUpload).setOnClickListener { startWithSelection() }
        // The stop button hides itself before stop() is called, so a second tap cannot reach the
        // helper. updateUi makes it visible again only in a busy state.
        findViewById<View>(R.id.btnStop).setOnClickListener {
            findViewById<View>(R.id.btnStop).visibility = View.GONE
            controller.stop()
        }
        findViewById<View>(R.id.mWorkModeView).setOnClickListener {
            // The work mode can be changed only while idle and with a live connection.
            if (!isBusyState() && connectionHelper != null) {
                selectWorkMode(true)
            }
        }
        // While idle, the file row picks a file if none is loaded and otherwise shows its details.
        // While busy it only shows details, so the file cannot be swapped during an update.
        findViewById<View>(R.id.mFilePathView).setOnClickListener { if (!isBusyState()) {
            if (dfuFile == null) {
                selectFile()
            } else {
                showFileDetails()
            }
        } else {
            showFileDetails()
        }}
        // While idle, the device row opens the USB picker if there is no connection and otherwise
        // shows the progress dialog. While busy it only shows the dialog.
        findViewById<View>(R.id.mDeviceView).setOnClickListener { if (!isBusyState()) {
            if (connectionHelper == null) {
                showUsbDevicePicker()
            } else {
                showProgressDialog()
            }
        } else {
            showProgressDialog()
        }}
        findViewById<View>(R.id.fabSettings).setOnClickListener {
            val layout =
                findViewById<SlidingPaneLayout>(R.id.slidePanelLayout)
            // The pane is opened only if it is closed, so tapping the button while it is open does
            // nothing.
            if (!layout.isOpen) {
                layout.openPane()
            }
        }
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
    }

    /**
     * Redraws the screen from usbDevice, connectionHelper, filePath, dfuFile and workMode. Any
     * exception is logged and swallowed, which can leave the views only partly updated.
     */
    override fun updateUi() {
        try {
            findViewById<ProgressView>(R.id.mMessageView)
                .setThoughputEnabled(OtaSettings.getInstance()!!.isThroughputEnabled)
            findViewById<ProgressView>(R.id.mMessageView)
                .setProgressType(DfuSettings.getInstance()!!.getProgressType())
            if (usbDevice != null) {
                // The subtitle has two lines: the product name above the device name.
                findViewById<SettingsItem>(R.id.mDeviceView).subTitle = java.lang.String.format(
                    "%s\n%s", usbDevice!!.productName,
                    usbDevice!!.deviceName
                )
                // Green device text marks a live connection. Only then does the work-mode row show
                // the configured mode's name.
                if (connectionHelper != null) {
                    findViewById<SettingsItem>(R.id.mDeviceView)
                        .subTextColor = ContextCompat.getColor(
                        applicationContext, R.color.material_green_500
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView).subTitle = getString(
                        DfuHelperImpl.getWorkModeNameResId(getDfuConfig().workMode)
                    )
                } else {
                    findViewById<SettingsItem>(R.id.mDeviceView)
                        .subTextColor = ContextCompat.getColor(
                        applicationContext, R.color.material_grey_500
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView).subTitle = null
                }
            } else {
                findViewById<SettingsItem>(R.id.mDeviceView).subTitle =
                    getString(R.string.rtk_toast_no_device)
                findViewById<SettingsItem>(R.id.mDeviceView).subTextColor = ContextCompat.getColor(
                    applicationContext, R.color.material_grey_500
                )
                findViewById<SettingsItem>(R.id.mWorkModeView).subTitle = null
            }
            // An empty or null path also clears any loaded file, so the upload button is disabled
            // below.
            if (TextUtils.isEmpty(filePath)) {
                dfuFile = null
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(R.string.text_no_file)
                findViewById<SettingsItem>(R.id.mFilePathView)
                    .setSubTextColor(
                        ContextCompat.getColor(applicationContext, R.color.material_grey_500)
                    )
            } else {
                Logger.logFilePath(filePath)
                // The file is parsed only while dfuFile is null. Once loaded it is reused, so
                // block size, packet size, retry and resume settings apply only after dfuFile is
                // cleared.
                if (dfuFile == null) {
                    try {
                        val session = DfuSettings.getInstance()
                        // Dfu type 1 adds setType(1) to the request; any other type leaves the
                        // type at the builder's default. connectionHelper is passed as it stands,
                        // even when it is null.
                        if (session!!.getDfuType() == 1) {
                            dfuFile = DfuFileLoader.load(
                                DfuFileRequest.Builder()
                                    .setContext(this)
                                    .setType(1)
                                    .setFilePath(filePath)
                                    .setBlockSize(OtaSettings.getInstance()!!.blockSize)
                                    .setConnection(connectionHelper)
                                    .setPacketSize(OtaSettings.getInstance()!!.packetSize)
                                    .setRetryCount(OtaSettings.getInstance()!!.retryCount)
                                    .resume(OtaSettings.getInstance()!!.isResumeEnabled, OtaSettings.getInstance()!!.resumeBank)
                                    .build()
                            )
                        } else {
                            dfuFile = DfuFileLoader.load(
                                DfuFileRequest.Builder()
                                    .setContext(this)
                                    .setFilePath(filePath)
                                    .setBlockSize(OtaSettings.getInstance()!!.blockSize)
                                    .setConnection(connectionHelper)
                                    .setPacketSize(OtaSettings.getInstance()!!.packetSize)
                                    .setRetryCount(OtaSettings.getInstance()!!.retryCount)
                                    .resume(OtaSettings.getInstance()!!.isResumeEnabled, OtaSettings.getInstance()!!.resumeBank)
                                    .build()
                            )
                        }
                        if (dfuFile != null) {
                            // Any errorCode other than 4096 counts as a load failure. The mapped
                            // error is shown in red and the file is dropped, so the next updateUi
                            // tries to load it again.
                            if (dfuFile!!.errorCode != 4096) {
                                findViewById<SettingsItem>(R.id.mFilePathView)
                                    .setSubTitle(
                                        DfuHelperImpl.getLoadFileErrorMessage(
                                            applicationContext, dfuFile!!.errorCode
                                        )
                                    )
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                    ContextCompat.getColor(
                                        applicationContext, R.color.material_red_500
                                    )
                                )
                                dfuFile = null
                            } else if (dfuFile!!.uploadFiles != null && dfuFile!!.uploadFiles.size <= 0) {
                                dfuFile = null
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                                    R.string.rtk_dfu_no_available_upload_file
                                )
                                findViewById<SettingsItem>(R.id.mFilePathView)
                                    .setSubTextColor(
                                        ContextCompat.getColor(
                                            applicationContext, R.color.material_red_500
                                        )
                                    )
                            } else {
                                // Only a successful load writes the path into the DFU config.
                                getDfuConfig().filePath = filePath
                                findViewById<SettingsItem>(R.id.mFilePathView)
                                    .setSubTitle(dfuFile!!.fileName)
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                    ContextCompat.getColor(
                                        applicationContext, R.color.material_green_500
                                    )
                                )
                            }
                        } else {
                            // A null result from the loader shows the raw path in grey. dfuFile
                            // stays null, so the next call retries the load.
                            findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(filePath)
                            findViewById<SettingsItem>(R.id.mFilePathView)
                                .setSubTextColor(
                                    ContextCompat.getColor(
                                        applicationContext, R.color.material_grey_500
                                    )
                                )
                        }
                    } catch (e: DfuException) {
                        // A DfuException shows the mapped error in red. dfuFile stays null, so a
                        // later updateUi retries the load.
                        e.printStackTrace()
                        findViewById<SettingsItem>(R.id.mFilePathView)
                            .setSubTitle(
                                DfuHelperImpl.getExceptionMessage(
                                    this, e.getErrorNumber()
                                )
                            )
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                            ContextCompat.getColor(
                                applicationContext, R.color.material_red_500
                            )
                        )
                    }
                } else {
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(dfuFile!!.fileName)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.material_green_500
                        )
                    )
                }
            }
            if (isBusyState()) {
                // While busy, the stop button is shown but disabled when workMode is 524.
                findViewById<View>(R.id.btnStop).isEnabled = workMode != 524
                findViewById<View>(R.id.btnStop).visibility = View.VISIBLE
                findViewById<View>(R.id.btnUpload).visibility = View.GONE
            } else {
                findViewById<View>(R.id.btnStop).visibility = View.GONE
                findViewById<View>(R.id.btnUpload).visibility = View.VISIBLE
                // While idle, upload is enabled only when both a connection and a loaded file
                // exist.
                findViewById<View>(R.id.btnUpload).isEnabled =
                    if ((connectionHelper != null && dfuFile != null)) true else false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logError(e.toString())
        }
    }

    override fun applyWorkMode(workMode: Int) {
        // After the base class applies the mode, the subtitle reads the mode back from
        // getDfuConfig() rather than from the argument, so it shows what the config holds.
        super.applyWorkMode(workMode)
        findViewById<SettingsItem>(R.id.mWorkModeView).subTitle =
            getString(DfuHelperImpl.getWorkModeNameResId(getDfuConfig().workMode))
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState Contains the activity's previous state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.logDebug(true, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dfu_function)
        // initViews must run after setContentView, because it looks up views from that layout.
        initViews()
        initUsb()
        // The listener is registered last, after the views exist, because its callbacks look views
        // up by id.
        controller.setCallbacks(dfuListener)
    }

    /**
     * Called before the activity is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()
        // The helper is stopped before it is released. If getController was never called,
        // mDfuHelper is null and both calls are skipped.
        if (mDfuHelper != null) {
            mDfuHelper!!.stop()
            mDfuHelper!!.release()
        }
    }

    /**
     * Assigned in initViews; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mToolbar: Toolbar

    companion object
}
