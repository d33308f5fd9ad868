/*
 * Picks both the title and the text from one intent extra, reading it again each time getTitleText
 * or getContentText is called.
 */
package xfkj.fitpro.activity;

import xfkj.fitpro.base.InfoActivity;

import com.legend.FitproMax.app.android.R;

/**
 * Shows the user agreement (extra isUserProtocol true) or the privacy policy (false).
 */
public class UserProtocolActivity extends InfoActivity {
    private boolean isUserProtocol() {
        // A missing extra counts as true, so an intent without it shows the user agreement.
        return getIntent().getBooleanExtra("isUserProtocol", true);
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(isUserProtocol() ? R.string.user_protocol : R.string.private_protocol);
    }

    @Override
    protected CharSequence getContentText() {
        return getString(isUserProtocol() ? R.string.user_protocol_text : R.string.private_protocol_text);
    }
}
