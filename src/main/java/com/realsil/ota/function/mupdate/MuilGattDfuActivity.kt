/*
 * Runs a Bluetooth firmware upload screen. onCreate reads a file path and a device from the
 * intent, sets up the toolbar, config and Bluetooth, registers DfuProgressCallback on the
 * OtaDfuAdapter and starts a scan through autoReconnect. connectDevice stops the scan and asks the
 * adapter to connect. The adapter reports back through the callback, which updates the shared
 * mOtaDeviceInfo, mDfuState and dfuFile fields on the UI thread. refreshStatus loads the file when
 * needed, redraws the device, mode and file rows, and starts the upload once device info and a
 * loaded file are both present. The activity finishes with result 17 after state 258, or with
 * result 18 after onProgressUpdate or a rejected file load.
 */
package com.realsil.ota.function.mupdate

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.github.clans.fab.FloatingActionButton
import com.realsil.ota.R
import com.realsil.ota.function.BaseBluetoothDfuActivity
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams
import com.realsil.sdk.dfu.DfuException
import com.realsil.sdk.dfu.model.ConnectionParameters
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.support.view.ProgressView
import com.realsil.sdk.support.scanner.ScannerActivity
import com.realsil.sdk.support.view.SettingsItem
import java.util.UUID
import unnamed.BleScanner
import unnamed.ConnectParams
import unnamed.DfuCallback
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelperImpl
import unnamed.DfuSession
import unnamed.LogConfig
import unnamed.Logger
import unnamed.OtaDfuAdapter
import unnamed.OtaSettings

/**
 * The type argument fixes the adapter type that getDfuAdapter casts its cached mDfuAdapter to.
 */
class MuilGattDfuActivity : BaseBluetoothDfuActivity<OtaDfuAdapter>() {
  companion object {
  }

  private lateinit var mToolbar: Toolbar
  /**
   * Stays null until setupScanner creates it. onPause and connectDevice stop it, and onDestroy
   * releases it.
   */
  private var scanner: BleScanner? = null

  /**
   * One instance is kept for the activity's lifetime and handed to the adapter in onCreate. Each
   * callback does its view work inside runOnUiThread.
   */
  private val dfuListener: DfuProgressCallback = DfuProgressCallback()

  private inner class DfuProgressCallback : DfuCallback() {
    // Ends the screen. Device info is dropped here only while an upload is running. The UI then
    // shows the text from getErrorMessage for progress and mode, reports 2048 and finishes with
    // result 18.
    override fun onProgressUpdate(progress: Int, mode: Int) {
      if (isOtaProcessing()) {
        this@MuilGattDfuActivity.mOtaDeviceInfo = null
      }
      runOnUiThread {
        cancelProgressBar()
        val message: String = DfuHelperImpl.getErrorMessage(
          applicationContext,
          progress,
          mode
        )
        (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(message)
        notifyOtaResult(2048)
        finishCancelled()
      }
    }

    override fun onThroughput(state: Int, throughput: Throughput?) {
      super.onThroughput(state, throughput)
      runOnUiThread {
        cancelProgressBar()
        // The state is stored for later checks: onProgressInfo draws progress only in state 521,
        // and refreshStatus disables the stop button in state 524.
        mDfuState = state
        val message: String = getString(DfuHelperImpl.getProgressStateResId(state))
        when (state) {
          // Device info and file are both cleared before branching. Because refreshStatus needs
          // both to auto-start, it cannot restart with the old pair.
          258 -> {
            (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(message)
            this@MuilGattDfuActivity.mOtaDeviceInfo = null
            this@MuilGattDfuActivity.dfuFile = null
            // DfuSession picks the branch: report 2049 and continueOta, or report 2051 and
            // resetDfu(true). Both paths then finish with result 17.
            if (DfuSession.instance!!.isUploadFinished) {
              notifyOtaResult(2049)
              // 所有文件传输完成
              continueOta()
            } else {
              notifyOtaResult(2051)
              resetDfu(true)
            }
            finishOk()
          }
          // Passing null to setProgress clears the progress display while the message is shown.
          514 -> {
            (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(message)
            (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(null)
          }
          521 -> (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(
            message
          )
          // Besides the message, this state also triggers onWaitActiveImage.
          523 -> {
            (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(message)
            onWaitActiveImage()
          }
          else -> (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(
            message
          )
        }
      }
    }

    override fun onProgressInfo(progressInfo: DfuProgressInfo?) {
      super.onProgressInfo(progressInfo)
      runOnUiThread {
        // Progress is drawn only while the stored state is 521. In any other state, and for a null
        // info, the update is ignored.
        if (mDfuState == 521 && progressInfo != null) {
          (findViewById<View>(R.id.mMessageView) as ProgressView).setProgress(progressInfo)
        }
      }
    }

    override fun onResultCode(resultCode: Int) {
      super.onResultCode(resultCode)
      runOnUiThread {
        when (resultCode) {
          4097, 4098 -> {
            cancelProgressBar()
            // For 4097 and 4098, the device info is dropped only when no upload is running. A result
            // during an upload keeps the current info.
            if (!isOtaProcessing()) {
              mOtaDeviceInfo = null
              changeProcessState(mProcessState, 3)
            }
          }
          527 -> {
            cancelProgressBar()
            // The adapter's device info is copied here. refreshStatus needs it, together with a
            // loaded file, to enable and start the upload.
            mOtaDeviceInfo = getDfuAdapter().otaDeviceInfo
            changeProcessState(mProcessState, 3)
          }
          else -> {}
        }
      }
    }
  }

  private fun setupScanner() {
    // Fresh params are built on each call. The scanner object is created only once, and later
    // calls only push the params through updateParams.
    val params = ScannerParams(17)
    params.scanDuration = 60000L
    if (scanner == null) {
      scanner = BleScanner(
        this,
        params, scannerCallback
      )
    }
    scanner?.updateParams(params)
  }

  /**
   * Clears the message, the adapter and the DFU state before picking a new device. The params
   * disable filtering while the SCAN_FILTER extra is true. Request code 36 identifies the returned
   * result.
   */
  private fun openScannerActivity() {
    (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(null)
    getDfuAdapter().clear()
    resetDfu(false)
    val params = ScannerParams(17)
    params.isFilterEnabled = false
    params.scanDuration = 60000L
    val scannerIntent = Intent(this, ScannerActivity::class.java)
    scannerIntent.putExtra("scannerParams", params)
    scannerIntent.putExtra("SCAN_FILTER", true)
    startActivityForResult(scannerIntent, 36)
  }

  private fun initToolbar() {
    mToolbar = findViewById(R.id.toolbar_actionbar)
    mToolbar.title = toolbarTitle
    mToolbar.subtitle = toolbarSubtitle
    setSupportActionBar(mToolbar)
    if (supportActionBar != null) {
      (supportActionBar as ActionBar).setDisplayHomeAsUpEnabled(true)
    }
    mToolbar.setNavigationOnClickListener { onBackPressed() }
    (findViewById<View>(R.id.btnUpload) as Button).setOnClickListener { startOtaProcess() }
    (findViewById<View>(R.id.btnStop) as Button).setOnClickListener {
      (findViewById<View>(R.id.btnStop) as Button).visibility = View.GONE
      // The button is hidden at once, before abort is called on the adapter.
      getDfuAdapter().abort()
    }
    (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setOnClickListener {
      // The work mode can be chosen only when idle and once device info has arrived.
      if (
        !isOtaProcessing() &&
        mOtaDeviceInfo != null
      ) {
        selectWorkMode(true)
      }
    }
    (findViewById<View>(R.id.mFilePathView) as SettingsItem).setOnClickListener {
      // The row works as a toggle. When idle with no file it opens the picker, and otherwise it
      // clears the path. During an upload it always clears.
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
    (findViewById<View>(R.id.mDeviceView) as SettingsItem).setOnClickListener {
      // Works the same way as the file row: when idle with no device info it opens the scanner,
      // and otherwise it disconnects.
      if (!isOtaProcessing()) {
        if (mOtaDeviceInfo == null) {
          openScannerActivity()
        } else {
          disconnectDevice()
        }
      } else {
        disconnectDevice()
      }
    }
    (findViewById<View>(R.id.fabSettings) as FloatingActionButton).setOnClickListener {
      // The pane is opened only when it is closed, so a second tap leaves it open.
      if (!(findViewById<View>(R.id.slidePanelLayout) as SlidingPaneLayout).isOpen) {
        (findViewById<View>(R.id.slidePanelLayout) as SlidingPaneLayout).openPane()
      }
    }
    (findViewById<View>(R.id.mMessageView) as ProgressView).setMessage(null)
  }

  private fun finishOk() {
    // Result 17 is used after state 258. finishCancelled uses 18.
    setResult(17)
    finish()
  }

  private fun finishCancelled() {
    setResult(18)
    finish()
  }

  override fun getDfuAdapter(): OtaDfuAdapter {
    // Created lazily from OtaDfuAdapter.getInstance and cached in mDfuAdapter, so later calls
    // return the same adapter.
    if (mDfuAdapter == null) {
      mDfuAdapter = OtaDfuAdapter.getInstance(this)
    }
    return mDfuAdapter as OtaDfuAdapter
  }

  override fun autoReconnect() {
    super.autoReconnect()
    // After the base step, the scanner is created if missing, then a scan starts and a status
    // message is shown.
    setupScanner()
    scanner?.startScan()
    showStatus("Scanning devices")
  }

  override fun refreshStatus() {
    // The whole redraw sits in one try. Any exception is printed and logged, so the views that
    // come later in the method keep their old values.
    try {
      (findViewById<View>(R.id.mMessageView) as ProgressView).setThoughputEnabled(
        OtaSettings.getInstance()!!.isThroughputEnabled
      )
      (findViewById<View>(R.id.mMessageView) as ProgressView).setProgressType(
        DfuSession.instance!!.progressType
      )
      if (selectedDevice != null) {
        (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTitle(
          String.format(
            "%s / %s",
            selectedDevice!!.name,
            selectedDevice!!.address
          )
        )
        // A device with device info is shown in green together with its work mode. Without device
        // info it is grey and the mode row is blank.
        if (mOtaDeviceInfo != null) {
          (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(
            ContextCompat.getColor(
              applicationContext,
              R.color.material_green_500
            )
          )
          (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(
            getString(DfuHelperImpl.getWorkModeNameResId(dfuConfig.workMode))
          )
        } else {
          (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(
            ContextCompat.getColor(
              applicationContext,
              R.color.material_grey_500
            )
          )
          (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(null)
        }
      } else {
        (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTitle(getString(R.string.rtk_toast_no_device))
        (findViewById<View>(R.id.mDeviceView) as SettingsItem).setSubTextColor(
          ContextCompat.getColor(
            applicationContext,
            R.color.material_grey_500
          )
        )
        (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(null)
      }
      // An empty path also discards any loaded file, so the upload cannot auto-start.
      if (TextUtils.isEmpty(filePath)) {
        dfuFile = null
        (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.text_no_file)
        (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
          ContextCompat.getColor(applicationContext, R.color.material_grey_500)
        )
      } else {
        Logger.info(filePath!!)
        // A file is loaded only when none is cached, so repeated refreshes reuse it. Clearing
        // dfuFile, as state 258 does, forces a reload.
        if (dfuFile == null) {
          try {
            // Upload type 1 adds setType(1). Any other type leaves the type unset, and all other
            // request fields are the same.
            if (DfuSession.instance!!.uploadType == 1) {
              dfuFile = DfuFileLoader.load(
                DfuFileRequest.Builder()
                  .setContext(this)
                  .setType(1)
                  .setPath(filePath!!)
                  .setChunkSize(OtaSettings.getInstance()!!.chunkSize)
                  .setOtaDeviceInfo(mOtaDeviceInfo)
                  .setBufferSize(OtaSettings.getInstance()!!.bufferSize)
                  .setReadTimeout(OtaSettings.getInstance()!!.readTimeout)
                  .setRetry(
                    OtaSettings.getInstance()!!.isRetryEnabled,
                    OtaSettings.getInstance()!!.retryCount
                  )
                  .build()
              )
            } else {
              dfuFile = DfuFileLoader.load(
                DfuFileRequest.Builder()
                  .setContext(this)
                  .setPath(filePath!!)
                  .setChunkSize(OtaSettings.getInstance()!!.chunkSize)
                  .setOtaDeviceInfo(mOtaDeviceInfo)
                  .setBufferSize(OtaSettings.getInstance()!!.bufferSize)
                  .setReadTimeout(OtaSettings.getInstance()!!.readTimeout)
                  .setRetry(
                    OtaSettings.getInstance()!!.isRetryEnabled,
                    OtaSettings.getInstance()!!.retryCount
                  )
                  .build()
              )
            }
            // A null result from the loader shows the raw path in grey. dfuFile stays null, so the
            // next refresh tries again.
            if (dfuFile != null) {
              // Only result 4096 is accepted. Within it, an empty non-null list, such as size 0,
              // is rejected and shown in red. A null list goes to the accept branch.
              if (dfuFile!!.resultCode == 4096) {
                val uploadFileList = dfuFile!!.uploadFiles
                if (uploadFileList != null && uploadFileList.size <= 0) {
                  dfuFile = null
                  (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(R.string.rtk_dfu_no_available_upload_file)
                  (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
                    ContextCompat.getColor(
                      applicationContext,
                      R.color.material_red_500
                    )
                  )
                } else {
                  // dfuConfig.filePath is updated only when the load is accepted.
                  dfuConfig.filePath = filePath
                  (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(
                    dfuFile!!.name
                  )
                  (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
                    ContextCompat.getColor(
                      applicationContext,
                      R.color.material_green_500
                    )
                  )
                }
              } else {
                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(
                  DfuHelperImpl.getLoadFileErrorMessage(
                    applicationContext,
                    dfuFile!!.resultCode
                  )
                )
                (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
                  ContextCompat.getColor(applicationContext, R.color.material_red_500)
                )
                // Any other result code shows its load error in red, drops the file and finishes
                // with result 18.
                dfuFile = null
                finishCancelled()
              }
            } else {
              (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(filePath)
              (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
                ContextCompat.getColor(applicationContext, R.color.material_grey_500)
              )
            }
          } catch (e: DfuException) {
            // The exception's error number picks the red message. dfuFile stays null, so the load
            // is retried on the next refresh, and the activity stays open.
            e.printStackTrace()
            (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(
              DfuHelperImpl.getExceptionMessage(
                this,
                e.errorNumber
              )
            )
            (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
              ContextCompat.getColor(applicationContext, R.color.material_red_500)
            )
          }
        } else {
          (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTitle(dfuFile!!.name)
          (findViewById<View>(R.id.mFilePathView) as SettingsItem).setSubTextColor(
            ContextCompat.getColor(applicationContext, R.color.material_green_500)
          )
        }
      }
      if (isOtaProcessing()) {
        // During an upload, stop replaces upload. Stop is disabled only while the state is 524.
        if (mDfuState == 524) {
          (findViewById<View>(R.id.btnStop) as Button).isEnabled = false
        } else {
          (findViewById<View>(R.id.btnStop) as Button).isEnabled = true
        }
        (findViewById<View>(R.id.btnStop) as Button).visibility = View.VISIBLE
        (findViewById<View>(R.id.btnUpload) as Button).visibility = View.GONE
      } else {
        (findViewById<View>(R.id.btnStop) as Button).visibility = View.GONE
        (findViewById<View>(R.id.btnUpload) as Button).visibility = View.VISIBLE
        if (mOtaDeviceInfo != null && dfuFile != null) {
          (findViewById<View>(R.id.btnUpload) as Button).isEnabled = true
          // the upload starts as soon as both a device and a file are ready
          startOtaProcess()
        } else {
          (findViewById<View>(R.id.btnUpload) as Button).isEnabled = false
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Logger.error(e.toString())
    }
  }

  override fun onWorkModeChanged(mode: Int) {
    // The row is redrawn from dfuConfig.workMode, not from the mode argument.
    super.onWorkModeChanged(mode)
    (findViewById<View>(R.id.mWorkModeView) as SettingsItem).setSubTitle(
      getString(DfuHelperImpl.getWorkModeNameResId(dfuConfig.workMode))
    )
  }

  override fun applyConfig() {
    super.applyConfig()
    // Applied after the base config, so these interval, latency and timeout values from
    // OtaSettings replace any connection parameters set there.
    dfuConfig.connectionParameters = ConnectionParameters.Builder()
      .setMinInterval(OtaSettings.getInstance()!!.connectionIntervalMin)
      .setMaxInterval(OtaSettings.getInstance()!!.connectionIntervalMax)
      .setLatency(OtaSettings.getInstance()!!.connectionLatency)
      .setSupervisionTimeout(OtaSettings.getInstance()!!.supervisionTimeout)
      .build()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Logger.debug(true, "onCreate")
    // The path and device extras are stored before super.onCreate runs.
    filePath = intent.getStringExtra("path")
    selectedDevice = intent.getParcelableExtra("device")
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_dfu_function)
    initToolbar()
    initConfig()
    if (!isBluetoothEnabled()) {
      requestEnableBluetooth()
    } else {
      initBluetooth()
    }
    // The listener is registered before the scan starts, so the adapter already has it when a
    // connection is made.
    getDfuAdapter().setListener(dfuListener)
    // autoReconnect calls setupScanner again. That second call finds the scanner and only updates
    // its params.
    setupScanner()
    autoReconnect()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The scanner is released first, then the adapter is aborted before it is closed.
    if (null != scanner) {
      scanner!!.release()
    }
    if (mDfuAdapter != null) {
      mDfuAdapter.abort()
      mDfuAdapter.close()
    }
  }

  override fun onPause() {
    if (null != scanner) {
      // Scanning is stopped before the base onPause runs.
      scanner!!.stop()
    }
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // The log level is read again from settings on each resume, so changes to it apply on return
    // to this screen.
    LogConfig.level = OtaSettings.getInstance()!!.logLevel
  }

  override fun getDfuType(): Int {
    // A fixed value of 7 for every instance.
    return 7
  }

  override fun connectDevice(bluetoothDevice: BluetoothDevice, fromScan: Boolean) {
    cancelProgressBar()
    selectedDevice = bluetoothDevice
    if (null != scanner) {
      // The scan is stopped so it does not keep running during the connect.
      scanner!!.stop()
    }
    changeProcessState(mProcessState, 1)
    val connectParams = ConnectParams.Builder()
      .setAddress(selectedDevice!!.address)
      .setMtu(OtaSettings.getInstance()!!.mtu)
      .setTimeout(dfuConfig.timeout)
    val serviceUuid = OtaSettings.getInstance()!!.serviceUuid
    // A service UUID is added only when the setting is non-empty. UUID.fromString throws
    // IllegalArgumentException for text that is not a valid UUID.
    if (!TextUtils.isEmpty(serviceUuid)) {
      connectParams.setServiceUuid(UUID.fromString(serviceUuid))
    }
    getDfuAdapter().connect(connectParams.build())
  }
}
