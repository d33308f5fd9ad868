/*
 * Start screen that either shows the welcome layout for SPLASH_MS milliseconds or goes straight to
 * the debug menu and finishes itself. Because shouldShowSplash answers false here, it always takes
 * the direct path. Subclasses can override shouldShowSplash and showNextScreen.
 */
package xfkj.fitpro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.legend.FitproMax.app.android.R;

import xfkj.fitpro.activity.debug.DebugFunctionActivity;

/**
 * Splash screen: shows the app's name for a moment (when shouldShowSplash), then the next screen,
 * the debug menu.
 */
public class WelcomeActivity extends AppCompatActivity {
    static final long SPLASH_MS = 1000;
    protected Context mContext;

    public boolean shouldShowSplash() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (shouldShowSplash()) {
            setContentView(R.layout.activity_welcome);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The delayed step is skipped if the screen is already closing, so leaving during
                // that second does not open the next screen anyway.
                if (!isFinishing()) showNextScreen();
            }, SPLASH_MS);
        } else {
            showNextScreen();
        }
    }

    protected void showNextScreen() {
        startActivity(new Intent(this, DebugFunctionActivity.class));
        // Finishing keeps the start screen off the back stack.
        finish();
    }
}
