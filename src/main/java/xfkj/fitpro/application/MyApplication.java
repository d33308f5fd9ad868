/*
 * Keeps the application instance in a static field set in onCreate, initialises the utility
 * library and the debug flag there, and leaves opening the database to initAfterAgreement.
 */
package xfkj.fitpro.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import unnamed.AppState;
import unnamed.DeviceManager;

import xfkj.fitpro.db.DBHelper;

/**
 * The application class of the app.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Utils.init(this);
        AppState.debugMode = DeviceManager.isDebugMode();
    }

    /**
     * What may run only once the user has agreed to the terms: opening the database.
     */
    public void initAfterAgreement() {
        DBHelper.getDaoSession();
    }
}
