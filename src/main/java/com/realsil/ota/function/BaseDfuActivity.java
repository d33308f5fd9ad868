package com.realsil.ota.function;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.support.image.BinInfoDialogFragment;
import com.realsil.sdk.dfu.support.view.ProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.BinInfo;
import unnamed.DfuHelper;
import unnamed.Logger;

/**
 * The screen logic the USB OTA screens share: the DFU config, the firmware file, the helper, the
 * toolbar texts from the caller, messages, toasts and the progress shown while connecting.
 */
public abstract class BaseDfuActivity extends AppCompatActivity {
    public static final int REQUEST_SELECT_FILE = 38;

    protected DfuConfig dfuConfig;
    protected DfuHelper mDfuHelper;
    /** The loaded firmware file; null while none is loaded. */
    protected BinInfo dfuFile;
    protected String filePath;
    protected String toolbarTitle;
    protected String toolbarSubtitle;
    private ProgressDialog progressDialog;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        cancelTimeout();
        showMessage(getString(R.string.rtk_toast_operation_failed));
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = getIntent().getStringExtra("title");
        toolbarSubtitle = getIntent().getStringExtra("subTitle");
    }

    protected DfuConfig getDfuConfig() {
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        return dfuConfig;
    }

    /** Redraws the screen from the current state. */
    public abstract void updateUi();

    public void refresh() {
        updateUi();
    }

    public void initView() {
    }

    /** Posts message {@code what} to the handler. */
    public void sendMessage(Handler handler, int what) {
        handler.sendEmptyMessage(what);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Shows the message in the screen's progress view. */
    public void showStatus(String message) {
        ProgressView view = findViewById(R.id.mMessageView);
        if (view != null) {
            view.setMessage(message);
        }
    }

    /** Shows a progress dialog that closes by itself after the timeout. */
    public void showProgress(String message, long timeoutMs) {
        cancelTimeout();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        timeoutHandler.postDelayed(timeout, timeoutMs);
    }

    public void cancelTimeout() {
        timeoutHandler.removeCallbacks(timeout);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Before a run: nothing pending may outlive the start. */
    public void prepareForDfu() {
        cancelTimeout();
        showStatus(null);
    }

    public void onBusyBackPressed() {
        showToast(R.string.rtk_dfu_busy);
    }

    public void onBusySettingsSelected() {
        showToast(R.string.rtk_dfu_busy);
    }

    public void releaseResources() {
        cancelTimeout();
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /** Opens the system's file picker for a firmware file. */
    public void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.rtk_dfu_select_file)),
                REQUEST_SELECT_FILE);
    }

    /** Shows the loaded file's info; its "disconnect" item drops the file. */
    public void showFileDetails() {
        if (dfuFile == null) {
            return;
        }
        BinInfoDialogFragment fragment = BinInfoDialogFragment.createInstance(null, dfuFile);
        fragment.setListener(() -> {
            filePath = null;
            dfuFile = null;
            refresh();
        });
        fragment.show(getSupportFragmentManager(), "BinInfoDialogFragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = copyToCache(this, data.getData());
                if (path != null) {
                    filePath = path;
                    dfuFile = null;
                }
            }
            refresh();
        }
    }

    /**
     * Copies a picked document into the app's cache, so the loader can read it by path; a document
     * that cannot be read keeps its own path, so the loader reports it in the file row.
     */
    public static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        File file = new File(context.getCacheDir(), name == null ? "firmware.bin" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("cannot read " + uri + ": " + e);
            return uri.getPath();
        }
    }
}
