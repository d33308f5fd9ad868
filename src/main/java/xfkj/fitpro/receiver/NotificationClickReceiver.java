/*
 * Starts SplashActivity when the CLICK_NOTIFICATION broadcast arrives and ignores every other
 * action.
 */
package xfkj.fitpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import xfkj.fitpro.activity.SplashActivity;

/**
 * Opens the app (its launcher) when its notification (action CLICK_NOTIFICATION) is tapped.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action simply returns.
        if (!"CLICK_NOTIFICATION".equals(intent.getAction())) return;
        Intent launch = new Intent(context, SplashActivity.class);
        // A receiver's context is not an activity, so starting one from it needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
