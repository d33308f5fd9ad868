/*
 * Stand-in for the vendor OTA SDK's progress view (the SDK is not served): the message view with
 * a choice of progress text (type 0: percent, bytes and image; type 1: bytes only) and, when
 * enabled, the upload speed.
 */
package com.realsil.sdk.dfu.support.view;

import android.content.Context;
import android.util.AttributeSet;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.model.DfuProgressInfo;

public class ProgressView extends MessageView {
    private boolean throughputEnabled;
    private int progressType;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThoughputEnabled(boolean enabled) {
        throughputEnabled = enabled;
    }

    public void setProgressType(int type) {
        progressType = type;
    }

    @Override
    protected String progressText(DfuProgressInfo info) {
        String text = progressType == 1 ? info.getBytesSent() + "/" + info.getTotalBytes()
                : super.progressText(info);
        return throughputEnabled
                ? text + "\n" + getContext().getString(R.string.rtk_sdk_throughput_format, info.getBytesPerSecond())
                : text;
    }
}
