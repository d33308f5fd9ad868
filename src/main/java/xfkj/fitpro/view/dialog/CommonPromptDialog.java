package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.legend.FitproMax.app.android.R;

import unnamed.ImageLoader;

/**
 * A prompt with an optional title and picture, and cancel / confirm. Cancel closes it; confirm
 * calls the listener, which closes it when it is done.
 */
public class CommonPromptDialog extends DialogFragment {
    private final String title;
    private final String content;
    private String imageUrl;
    private boolean roundImage;
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CommonPromptDialog(String content) {
        // The empty title makes onCreateView hide the title view.
        this("", content);
    }

    public CommonPromptDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Must be set before the view is created; with no URL the image view is hidden.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Passed to ImageLoader.load together with the URL; it has no effect when no URL is set.
     */
    public void setRoundImage(boolean roundImage) {
        this.roundImage = roundImage;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_common_prompt, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_prompt_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_prompt_content)).setText(content);
        ImageView image = view.findViewById(R.id.img_prompt);
        if (imageUrl != null) {
            ImageLoader.load(getContext(), imageUrl, image, roundImage);
        } else {
            image.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tv_prompt_cancel).setOnClickListener(v -> dismiss());
        // The dialog stays open on confirm, so the listener must call dismiss(); with no listener
        // set the button does nothing.
        view.findViewById(R.id.tv_prompt_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
        return view;
    }
}
