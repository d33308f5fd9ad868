/*
 * Stand-in for the vendor OTA SDK's message view (the SDK is not served): a message line and,
 * while an upload runs, its progress bar and progress text (hidden for a null message/progress).
 */
package com.realsil.sdk.dfu.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.realsil.ota.R;
import com.realsil.sdk.dfu.model.DfuProgressInfo;

public class MessageView extends LinearLayout {
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final TextView progressText;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rtk_sdk_progress_view, this, true);
        messageView = findViewById(R.id.rtk_sdk_message);
        progressBar = findViewById(R.id.rtk_sdk_progress_bar);
        progressText = findViewById(R.id.rtk_sdk_progress_text);
        setMessage(null);
        setProgress(null);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? GONE : VISIBLE);
    }

    public void setProgress(DfuProgressInfo info) {
        progressBar.setVisibility(info == null ? GONE : VISIBLE);
        progressText.setVisibility(info == null ? GONE : VISIBLE);
        if (info != null) {
            progressBar.setProgress(info.getProgress());
            progressText.setText(progressText(info));
        }
    }

    protected String progressText(DfuProgressInfo info) {
        return getContext().getString(R.string.rtk_sdk_progress_format, info.getProgress(),
                info.getBytesSent(), info.getTotalBytes(), info.getFileIndex() + 1, info.getFileCount());
    }
}
