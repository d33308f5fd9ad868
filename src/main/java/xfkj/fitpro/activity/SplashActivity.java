/*
 * Gates the splash screen on a one-time agreement to the user and privacy terms before moving on.
 * showNextScreen sets a launch flag, then reads the stored agreement from DeviceManager: if it is
 * already given, the flow goes straight to goToMain; otherwise a dialog appears whose text holds
 * two clickable term names. Each name opens UserProtocolActivity, and a boolean extra picks the
 * document. Confirm stores the agreement, runs the application's post-agreement setup and then
 * goToMain; cancel exits the app.
 */
package xfkj.fitpro.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.legend.FitproMax.app.android.R;

import unnamed.DeviceManager;
import unnamed.AppGlobals;
import unnamed.WatchDataSyncer;

import xfkj.fitpro.application.MyApplication;

public class SplashActivity extends WelcomeActivity {
    @Override
    public boolean shouldShowSplash() {
        return true;
    }

    @Override
    protected void showNextScreen() {
        // The flag is set before any branch, so it holds whether or not the dialog appears.
        AppGlobals.launchFlag = 1;
        if (needsPermissionCheck()) {
            boolean isPermissionAllowed = DeviceManager.isPermissionAgreed();
            if (isPermissionAllowed) {
                goToMain();
            } else {
                showPermissionDialog();
            }
        } else {
            goToMain();
        }
    }

    /**
     * This always returns true here. It is public and non-final, so a subclass can override it to
     * skip the agreement check.
     */
    public boolean needsPermissionCheck() {
        return true;
    }

    public void showPermissionDialog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            // With cancel disabled, back and outside taps do nothing, so the dialog can only be
            // left through its two buttons.
            alert.setCancelable(false);
            AlertDialog dialog = alert.create();
            // The dialog is shown first so that its window exists when the custom layout is added
            // and its views are looked up.
            dialog.show();

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.layout_dialog_permission, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.addContentView(view, params);

            // content
            TextView tvContent = dialog.findViewById(R.id.tv_content);
            // The names are wrapped in the same brackets used in the formatted text, so indexOf
            // finds the exact inserted string.
            String protocol = "《" + getString(R.string.user_protocol) + "》";
            String privacy = "《" + getString(R.string.private_protocol) + "》";
            SpannableString span = new SpannableString(getString(R.string.permission_tips_content, protocol, privacy));
            // If the formatted tip does not contain the name, indexOf gives -1 and setSpan throws;
            // the catch below then logs it, and the app does not go on without the agreement.
            int pstar = span.toString().indexOf(protocol);
            // The span end is exclusive: a name found at 10 with length 6 covers characters 10 to
            // 15.
            int end = pstar + protocol.length();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this.mContext, UserProtocolActivity.class);
                    intent.putExtra("isUserProtocol", true);
                    ActivityUtils.startActivity(intent);
                }
            }, pstar, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            pstar = span.toString().indexOf(privacy);
            end = pstar + privacy.length();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(SplashActivity.this.mContext, UserProtocolActivity.class);
                    intent.putExtra("isUserProtocol", false);
                    ActivityUtils.startActivity(intent);
                }
            }, pstar, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            tvContent.setText(span);
            // Without LinkMovementMethod, taps on the ClickableSpans never reach their onClick.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> SplashActivity.onCancelPermission(dialog, v));
            dialog.findViewById(R.id.confirm_button).setOnClickListener(v -> SplashActivity.this.onConfirmPermission(dialog, v));

            android.view.Window window = dialog.getWindow();
            Display d = getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 95% of the display width: 1080 pixels gives 1026.
            lp.width = (int) (d.getWidth() * 0.95);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        } catch (Exception e) {
            // A failure while building the dialog is logged; the consent step is never skipped.
            e.printStackTrace();
        }
    }

    /**
     * Exiting right after dismissing means declining ends the app rather than showing the next
     * screen.
     */
    private static void onCancelPermission(@NonNull AlertDialog dialog, View view) {
        dialog.dismiss();
        AppUtils.exitApp();
    }

    /**
     * The agreement is stored first, so later launches skip the dialog. The app object must be a
     * MyApplication, or the cast throws.
     */
    private void onConfirmPermission(@NonNull AlertDialog dialog, View view) {
        DeviceManager.setPermissionAgreed();
        dialog.dismiss();
        ((MyApplication) AppGlobals.getApp()).initAfterAgreement();
        goToMain();

    }

    /**
     * Calling super rather than this avoids re-entering the override above, which would repeat the
     * agreement check.
     */
    private void goToMain() {
        WatchDataSyncer.getInstance().start();
        super.showNextScreen();
    }
}
