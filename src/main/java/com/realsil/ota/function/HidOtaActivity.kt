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
import unnamed.DfuCallbacks
import unnamed.DfuFileLoader
import unnamed.DfuFileRequest
import unnamed.DfuHelper2
import unnamed.DfuOptions
import unnamed.DfuSession2
import unnamed.HidDfuAdapter
import unnamed.Logger
import unnamed.OtaSettings
import unnamed.StringUtils

class HidOtaActivity : BaseBluetoothDfuActivity<HidDfuAdapter>() {
    lateinit var mToolbar: Toolbar

    override fun getDfuType(): Int {
        return 7
    }

    private val dfuListener: DfuCallbacks.ProgressCallback = object : DfuCallbacks.ProgressCallback() {
        override fun onError(errorType: Int, errorCode: Int) {
            if (isOtaRunning()) {
                session = null
            }
            runOnUiThread {
                clearPending()
                val message: String = DfuHelper2.errorString(
                    getApplicationContext(),
                    errorType,
                    errorCode
                )
                findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                postMessage(2048)
            }
        }

        override fun onThroughput(state: Int, throughput: Throughput?) {
            super.onThroughput(state, throughput)
            runOnUiThread {
                clearPending()
                currentState = state
                val message: String = getString(DfuHelper2.progressStateResId(state))
                when (state) {
                    258 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        session = null
                        fileInfo = null
                        val dfuSession: DfuSession2 = DfuSession2.instance()!!
                        if (dfuSession.isReady()) {
                            postMessage(2049)
                            finishUpload()
                        } else {
                            postMessage(2051)
                            setControlsEnabled(true)
                        }
                    }
                    523 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        onStateFinished()
                    }
                    521 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                    }
                    514 -> {
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                    }
                    else -> findViewById<ProgressView>(R.id.mMessageView).setMessage(message)
                }
            }
        }

        override fun onProgress(progressInfo: DfuProgressInfo?) {
            super.onProgress(progressInfo)
            runOnUiThread {
                if (currentState == 521 && progressInfo != null) {
                    findViewById<ProgressView>(R.id.mMessageView).setProgress(progressInfo)
                }
            }
        }

        override fun onStatus(status: Int) {
            super.onStatus(status)
            runOnUiThread {
                when (status) {
                    4097, 4098 -> {
                        clearPending()
                        if (!isOtaRunning()) {
                            session = null
                            transitState(workState, 3)
                        }
                    }
                    527 -> {
                        clearPending()
                        session = getDfuAdapter().currentSession()
                        transitState(workState, 3)
                    }
                    258 -> {
                        clearPending()
                    }
                    2061 -> {
                        clearPending()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage("check ota result failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        session = getDfuAdapter().currentSession()
                        Logger.i(session.toString())
                        transitState(workState, 3)
                    }
                    2062 -> {
                        clearPending()
                        findViewById<ProgressView>(R.id.mMessageView)
                            .setMessage("connect back failed")
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        if (!isOtaRunning()) {
                            session = null
                            transitState(workState, 3)
                        }
                    }
                    2063 -> {
                        clearPending()
                        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
                        findViewById<ProgressView>(R.id.mMessageView).setProgress(null)
                        session = getDfuAdapter().currentSession()
                        Logger.i(session.toString())
                        transitState(workState, 3)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun openScanner() {
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
        getDfuAdapter().reset()
        setControlsEnabled(false)
        val scanSettings = ScannerParams(17)
        scanSettings.u(false)
        scanSettings.y(60 * 1000L)
        val intent = Intent(this, ScannerActivity::class.java)
        intent.putExtra("scannerParams", scanSettings)
        intent.putExtra("SCAN_FILTER", true)
        startActivityForResult(intent, 36)
    }

    private fun setupViews() {
        mToolbar = findViewById<View>(R.id.toolbar_actionbar) as Toolbar

        mToolbar.title = titleText
        mToolbar.subtitle = subtitleText
        setSupportActionBar(mToolbar)

        if (supportActionBar != null) {
            supportActionBar!!.r(true)
        }
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.btnUpload).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startUpload()
            }
        })
        findViewById<Button>(R.id.btnStop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<Button>(R.id.btnStop).setVisibility(View.GONE)
                getDfuAdapter().stop()
            }
        })
        findViewById<SettingsItem>(R.id.mWorkModeView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!isOtaRunning()) {
                        if (session != null) {
                            showWorkModeDialog(true)
                        }
                    }
                }
            })
        findViewById<SettingsItem>(R.id.mFilePathView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!isOtaRunning()) {
                        if (fileInfo == null) {
                            openFilePicker()
                        } else {
                            clearFile()
                        }
                    } else {
                        clearFile()
                    }
                }
            })
        findViewById<SettingsItem>(R.id.mDeviceView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!isOtaRunning()) {
                        if (session == null) {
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
                    if (!findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).isOpen) {
                        findViewById<SlidingPaneLayout>(R.id.slidePanelLayout).openPane()
                    }
                }
            })
        findViewById<ProgressView>(R.id.mMessageView).setMessage(null)
    }

    override fun getDfuAdapter(): HidDfuAdapter {
        if (mDfuAdapter == null) {
            mDfuAdapter = HidDfuAdapter.create(this)
        }
        return mDfuAdapter as HidDfuAdapter
    }

    override fun onDfuStart() {
        transitState(workState, 1)
        if (!getDfuAdapter().isIdle()) {
            clearPending()
        }
    }

    override fun refreshStatus() {
        try {
            findViewById<ProgressView>(R.id.mMessageView)
                .setThoughputEnabled(AppSettings.current()!!.isThroughputEnabled())
            findViewById<ProgressView>(R.id.mMessageView).setProgressType(
                DfuSession2.instance()!!.progressType()
            )
            if (device != null) {
                findViewById<SettingsItem>(R.id.mDeviceView)
                    .setSubTitle(String.format("%s / %s", device.getName(), device.getAddress()))
                if (session != null) {
                    findViewById<SettingsItem>(R.id.mDeviceView).setSubTextColor(
                        ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.material_green_500
                        )
                    )
                    findViewById<SettingsItem>(R.id.mWorkModeView)
                        .setSubTitle(getString(DfuHelper2.workModeResId(config().x())))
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
            if (TextUtils.isEmpty(filePath)) {
                fileInfo = null
                findViewById<SettingsItem>(R.id.mFilePathView)
                    .setSubTitle(R.string.text_no_file)
                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                    ContextCompat.getColor(
                        getApplicationContext(), R.color.material_grey_500
                    )
                )
            } else {
                Logger.d(filePath)
                if (fileInfo == null) {
                    try {
                        val dfuSession: DfuSession2 = DfuSession2.instance()!!
                        if (dfuSession.connectType() == 1) {
                            val request: DfuFileRequest = DfuFileRequest.Builder()
                                .context(this)
                                .type(1)
                                .path(filePath)
                                .mode(AppSettings.current()!!.ioType())
                                .session(session)
                                .bank(AppSettings.current()!!.bank())
                                .channel(AppSettings.current()!!.channel())
                                .option(
                                    AppSettings.current()!!.verifyEnabled(),
                                    AppSettings.current()!!.blockSize()
                                )
                                .build()
                            fileInfo = DfuFileLoader.load(request)
                        } else {
                            val request: DfuFileRequest = DfuFileRequest.Builder()
                                .context(this)
                                .path(filePath)
                                .mode(AppSettings.current()!!.ioType())
                                .session(session)
                                .bank(AppSettings.current()!!.bank())
                                .channel(AppSettings.current()!!.channel())
                                .option(
                                    AppSettings.current()!!.verifyEnabled(),
                                    AppSettings.current()!!.blockSize()
                                )
                                .build()
                            fileInfo = DfuFileLoader.load(request)
                        }
                        if (fileInfo != null) {
                            if (fileInfo!!.status == 4096) {
                                if (fileInfo!!.uploadFiles != null && fileInfo!!.uploadFiles.size <= 0) {
                                    fileInfo = null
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
                                    config().s0(filePath)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(fileInfo!!.name)
                                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                        ContextCompat.getColor(
                                            getApplicationContext(),
                                            R.color.material_green_500
                                        )
                                    )
                                }
                            } else {
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                                    DfuHelper2.errorMessage(
                                        getApplicationContext(),
                                        fileInfo!!.status
                                    )
                                )
                                findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                                    ContextCompat.getColor(
                                        getApplicationContext(),
                                        R.color.material_red_500
                                    )
                                )
                                fileInfo = null
                            }
                        } else {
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
                        findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(
                            DfuHelper2.stateMessage(
                                this,
                                e.getErrorNumber()
                            )
                        )
                        findViewById<SettingsItem>(R.id.mFilePathView)
                            .setSubTextColor(ContextCompat.getColor(getApplicationContext(), R.color.material_red_500))
                    }
                } else {
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTitle(fileInfo!!.name)
                    findViewById<SettingsItem>(R.id.mFilePathView).setSubTextColor(
                        ContextCompat.getColor(
                            getApplicationContext(),
                            R.color.material_green_500
                        )
                    )
                }
            }
            if (isOtaRunning()) {
                if (currentState == 524) {
                    findViewById<Button>(R.id.btnStop).setEnabled(false)
                } else {
                    findViewById<Button>(R.id.btnStop).setEnabled(true)
                }
                findViewById<Button>(R.id.btnStop).setVisibility(View.VISIBLE)
                findViewById<Button>(R.id.btnUpload).setVisibility(View.GONE)
            } else {
                findViewById<Button>(R.id.btnStop).setVisibility(View.GONE)
                findViewById<Button>(R.id.btnUpload).setVisibility(View.VISIBLE)
                if (session != null && fileInfo != null) {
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

    override fun onWorkModeUpdated(workMode: Int) {
        super.onWorkModeUpdated(workMode)
        findViewById<SettingsItem>(R.id.mWorkModeView)
            .setSubTitle(getString(DfuHelper2.workModeResId(config().x())))
    }

    protected override fun applyConfig() {
        super.applyConfig()
        var text: String? = AppSettings.current()!!.uuid()
        if (!TextUtils.isEmpty(text)) {
            config().E0(text)
        }
        config().x0(true)
        config().o0(true)
        config().m0(true)
        text = AppSettings.current()!!.customKey()
        if (!TextUtils.isEmpty(text)) {
            config().K0(StringUtils.trim(text))
        }
        config().k0(AppSettings.current()!!.mtu())
        config().h0(AppSettings.current()!!.retryCount())
        config().i0(AppSettings.current()!!.packetSize())
        config().C0(AppSettings.current()!!.pageSize())
        config().j0(AppSettings.current()!!.timeoutMs())
        config().N0(AppSettings.current()!!.verifyEnabled())
        config().O0(AppSettings.current()!!.blockSize())
        config().y0(AppSettings.current()!!.bank())
        config().L0(AppSettings.current()!!.channel())
        config().M0(AppSettings.current()!!.isThroughputEnabled())
        config().D0(AppSettings.current()!!.encryptionMode())
        config().P0(AppSettings.current()!!.checksum())
        config().n0(AppSettings.current()!!.slot())
        config().z0(AppSettings.current()!!.cacheEnabled())
        config().w0(AppSettings.current()!!.retryDelay())
        config().r0(DfuSession2.instance()!!.connectType())
        config().t0(AppSettings.current()!!.ioType())
        if (AppSettings.current()!!.isConfigBit1Enabled()) {
            config().b(1)
        } else {
            config().f0(1)
        }
        if (AppSettings.current()!!.isConfigBit2Enabled()) {
            config().b(2)
        } else {
            config().f0(2)
        }
        if (AppSettings.current()!!.isConfigBit4Enabled()) {
            config().b(4)
            DfuOptions.flag = true
        } else {
            config().f0(4)
            DfuOptions.flag = false
        }
        if (AppSettings.current()!!.isExtraBit1Enabled()) {
            config().a(1)
        } else {
            config().e0(1)
        }
        config().G0(AppSettings.current()!!.cacheSize())
        config().B0(if (OtaSettings.get().isAutoConnect()) 1 else 0)
        if (config().x() == 0) {
            config().Q0(AppSettings.current()!!.fallbackVersion())
        }

        // DfuConfig
        dfuConfig.u0(AppSettings.current()!!.targetBank())
        dfuConfig.v0(AppSettings.current()!!.resetEnabled())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.enable(true, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dfu_function)
        setupViews()

        // Adapter
        initAdapter()

        // State
        if (!isDfuReady()) {
            initState()
        } else {
            restoreState()
        }

        // listener
        getDfuAdapter().addListener(dfuListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mDfuAdapter != null) {
            (mDfuAdapter as HidDfuAdapter).stop()
            mDfuAdapter.release()
        }
    }

    override fun connectDevice(device: BluetoothDevice?, userAction: Boolean) {
        this.device = device
        transitState(workState, 1)

        // ConnectParams
        val builder: ConnectParams.Builder = ConnectParams.Builder().address(this.device.getAddress())
            .autoConnect(true)
        builder.transport(AppSettings.current()!!.transport())
            .flags(config().q())
        val uuid: String? = AppSettings.current()!!.uuid()
        if (!TextUtils.isEmpty(uuid)) {
            builder.uuid(UUID.fromString(uuid))
        }
        getDfuAdapter().connect(builder.build())
    }

    companion object
}
