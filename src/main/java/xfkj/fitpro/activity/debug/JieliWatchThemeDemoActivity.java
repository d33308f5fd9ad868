/*
 * Debug screen for watch-face work using the Jieli libraries. Each button makes one
 * JieliWatchManager call, mostly with a path under the cache directory that is copied from assets
 * on first use, or with WatchThemeConfig.customWatchPath. initView registers an OnWatchCallback on
 * the shared JieliWatchHelper. That callback logs link and watch-system state, tracks readiness,
 * and asks the helper to restore the watch system when an exception code is non-zero. onDestroy
 * removes the same callback again. A BmpConvert instance turns the test PNG into the custom theme
 * file in one of five modes, and it reports to listeners that do nothing.
 */
package xfkj.fitpro.activity.debug;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;

import java.io.File;
import java.util.List;

import unnamed.AppStorage;
import unnamed.JieliWatchHelper;
import unnamed.JieliWatchManager;
import unnamed.JieliWatchThemeDemoBinding;
import unnamed.WatchThemeConfig;

import xfkj.fitpro.base.NewBaseActivity;

public class JieliWatchThemeDemoActivity extends NewBaseActivity<JieliWatchThemeDemoBinding> {
    /**
     * Set in registerWatchCallback. onDestroy dereferences it, so registration must have run
     * first, as initView does.
     */
    JieliWatchHelper jlWatchHelper;
    /**
     * Reset to false on each registration and set to true only when onWatchSystemInit reports
     * result 0.
     */
    boolean watchSystemReady = false;
    /**
     * Kept so the same instance can be passed to unregisterOnWatchCallback.
     */
    private OnWatchCallback watchCallback;
    public void registerWatchCallback() {
        watchSystemReady = false;
        jlWatchHelper = JieliWatchHelper.getInstance();
        // Called from initView. The callback is kept, so onDestroy takes it off the shared helper
        // instance again.
        jlWatchHelper.registerOnWatchCallback(watchCallback = new OnWatchCallback() {
            @Override
            public void onRcspInit(BluetoothDevice device, boolean init) {
                super.onRcspInit(device, init);
                Log.i(TAG, "initTest:" + init);
            }

            @Override
            public void onWatchSystemInit(int result) {
                super.onWatchSystemInit(result);
                Log.i(TAG, "onWatchSystemInit:" + result);
                // Any non-zero result, including a later failed init, clears readiness again.
                watchSystemReady = (0 == result);
            }

            @Override
            public void onWatchSystemException(BluetoothDevice device, int code) {
                super.onWatchSystemException(device, code);
                Log.i(TAG, "onWatchSystemException:" + code);
                // Code 0 is only logged. Any other code starts a restore whose start, progress and
                // stop are only logged.
                if (0 != code) {
                    jlWatchHelper.restoreWatchSystem(new OnFatFileProgressListener() {
                        @Override
                        public void onStart(String cmdInfo) {
                            Log.i(TAG, "restoreWatchSystem:" + cmdInfo);
                        }

                        @Override
                        public void onStop(int result) {
                            Log.i(TAG, "restoreWatchSystem onStop:" + result);
                        }

                        @Override
                        public void onProgress(float progress) {
                            Log.i(TAG, "restoreWatchSystem onProgress:" + progress);
                        }
                    });
                }
            }

            @Override
            public void onMandatoryUpgrade(BluetoothDevice device) {
                super.onMandatoryUpgrade(device);
                Log.i(TAG, "onMandatoryUpgrade:" + device.getAddress());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the shared helper stops calling into this
        // activity.
        jlWatchHelper.unregisterOnWatchCallback(watchCallback);
        super.onDestroy();
    }

    private void onClearWatch1Dir(View view) {
        // The directory is copied from assets first if it is absent, then passed to
        // clearDirectory.
        JieliWatchManager.clearDirectory(getWatch1DirPath());
    }

    private void onClearWatchDir(View view) {
        JieliWatchManager.clearDirectory(getWatchDirPath());
    }

    /**
     * Static because it touches no activity state. It depends on an earlier info query: a null or
     * empty file list only shows a toast, and otherwise the first entry's path is selected.
     */
    private static void onSelectFirstWatch(View view) {
        List<FatFile> watchFiles = JieliWatchManager.getFatFileList();
        if (!CollectionUtils.isEmpty(watchFiles)) {
            JieliWatchManager.selectWatch(watchFiles.get(0).getPath());
        } else {
            ToastUtils.showShort("请先获取表盘信息");
        }
    }

    private String getWatchDirPath() {
        // The path is resolved under baseDir. copyFileFromAssets runs only when isFileExists(path) is false, so an
        // existing copy is kept. The watch1 and test PNG paths follow the same rule.
        String path = baseDir + File.separator + "watch";
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets("watch", path);
        }
        return path;
    }

    private String getWatch1DirPath() {
        String path = baseDir + File.separator + "watch1";
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets("watch1", path);
        }
        return path;
    }

    private String getTestPngPath() {
        // The cache file name and the name passed to copyFileFromAssets are the same literal and must stay equal.
        String path = baseDir + File.separator + "wath_theme_test.png";
        if (!FileUtils.isFileExists(path)) {
            ResourceUtils.copyFileFromAssets("wath_theme_test.png", path);
        }
        return path;
    }

    /**
     * Read at each call, so the next button press sees any change to customWatchPath.
     */
    private String getThemeConfigPath() {
        return WatchThemeConfig.customWatchPath;
    }

    /**
     * Used only by btnSendEmptyPath, which passes this empty path to sendWatchPath.
     */
    private String getNoPath() {
        return "";
    }

    /**
     * Initialized when the object is built, before initView or any click, so the path helpers
     * above can use it even though it is declared after them.
     */
    String baseDir = AppStorage.getCacheDir();

    @Override
    public void initListeners() {
        // Each listener makes one call into JieliWatchManager. The path getters run at click time,
        // so an asset is copied on the first press that needs it.
        binding.btnQueryInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.queryWatchInfo();
            }
        });
        binding.btnClearWatchDir.setOnClickListener(this::onClearWatchDir);
        binding.btnClearWatch1Dir.setOnClickListener(this::onClearWatch1Dir);
        // A static method reference fits because the handler uses no activity state.
        binding.btnSelectFirstWatch.setOnClickListener(JieliWatchThemeDemoActivity::onSelectFirstWatch);
        binding.btnSendWatchFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.sendWatchFile(getWatchDirPath());
            }
        });
        binding.btnSendWatchFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.sendWatchFolder(getWatchDirPath());
            }
        });
        binding.btnSendTestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.sendTestImage(getTestPngPath());
            }
        });
        binding.btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.startTest();
            }
        });
        binding.btnStopTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.stopTest();
            }
        });
        binding.btnSendCustomTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.sendCustomTheme(getThemeConfigPath());
            }
        });
        binding.btnReadCustomTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.readCustomTheme(getThemeConfigPath());
            }
        });
        binding.btnWriteCustomTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.writeCustomTheme(getThemeConfigPath());
            }
        });
        binding.btnWriteWatchDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.writeWatchDir(getWatchDirPath());
            }
        });
        binding.btnStopSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.stopSync();
            }
        });
        binding.btnStartSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.startSync();
            }
        });
        binding.btnReadFatFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.readFatFiles();
            }
        });
        binding.btnWriteFatFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.writeFatFiles(getWatchDirPath());
            }
        });
        binding.btnClearWatchFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieliWatchManager.clearWatchFiles();
            }
        });
        binding.btnSendEmptyPath.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                JieliWatchManager.sendWatchPath(getNoPath());
            }
        });

        // All five convert buttons read the same test PNG and target
        // WatchThemeConfig.customWatchPath; they differ only in the mode number passed first.
        binding.btnConvert0.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bmpConverter.bitmapConvert(0, getTestPngPath(),
                        WatchThemeConfig.customWatchPath, new BitmapConvertListener());
            }
        });

        binding.btnConvert1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bmpConverter.bitmapConvert(1, getTestPngPath(),
                        WatchThemeConfig.customWatchPath, new BitmapConvertListener());
            }
        });

        binding.btnConvert2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bmpConverter.bitmapConvert(2, getTestPngPath(),
                        WatchThemeConfig.customWatchPath, new BitmapConvertListener());
            }
        });

        binding.btnConvert4.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bmpConverter.bitmapConvert(4, getTestPngPath(),
                        WatchThemeConfig.customWatchPath, new BitmapConvertListener());
            }
        });

        binding.btnConvert3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                bmpConverter.bitmapConvert(3, getTestPngPath(),
                        WatchThemeConfig.customWatchPath, new BitmapConvertListener());
            }
        });
    }

    /**
     * Both callbacks are empty, so neither the start nor the result of a conversion is shown or
     * logged.
     */
    class BitmapConvertListener implements OnConvertListener {

        @Override public void onStart(String path) {

        }

        @Override public void onStop(boolean result, String path) {

        }
    }

    /**
     * One converter instance, created with the activity, serves every convert button.
     */
    BmpConvert bmpConverter = new BmpConvert();

    @Override
    public void initView(Bundle bundle) {
        // Sets up jlWatchHelper and the callback before any button can be pressed.
        registerWatchCallback();
    }
}
