/*
 * Shows a bottom-docked picker where the user chooses a step target on a tape ruler, and reports
 * the choice through OnStepsChoiseListener. onCreateView inflates the layout and binds the views.
 * onActivityCreated then loads the stored target from DeviceManager, wires the tape and both
 * buttons, and positions the tape on that target. Each tape change rewrites steps and its label,
 * and OK hands the latest value to the listener. Neither button dismisses the dialog here, so
 * closing it is left to whoever owns the listener.
 */
package xfkj.fitpro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jdqm.tapelibrary.TapeView;
import com.legend.FitproMax.app.android.R;

import unnamed.DeviceManager;

public class StepsChoiseDialog extends DialogFragment {

    public TapeView tapeView ;
    public TextView stepsText;
    /**
     * Starts at 2000, but onActivityCreated overwrites it with the stored target; after that it
     * tracks the last value the tape reported.
     */
    private int steps = 2000;
    private Context context;
    public TextView cancelText ;
    public TextView okText ;

    /**
     * May stay null, and then both buttons do nothing.
     */
    OnStepsChoiseListener listener;
    
    public interface OnStepsChoiseListener {
        void onStepsChosen(int steps);
        void onCancel();
    }

    public void setListener(OnStepsChoiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.steps = DeviceManager.getStepsTarget();
        // The listener is registered before setValue, so the label follows every tape movement
        // from the start.
        tapeView.setOnValueChangeListener((val)->updateSteps(val));
        okText.setOnClickListener(this::onOkClicked);
        cancelText.setOnClickListener(this::onCancelClicked);
        tapeView.setValue(this.steps, 1000,20000,100,10);
        // The label is also set directly, so it shows the stored target without waiting for a tape
        // callback.
        stepsText.setText(steps + "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout_* attributes, which is why onStart
        // sets the window size itself.
        View view = inflater.inflate(R.layout.layout_steps_choise_dialog,null);
        stepsText =  view.findViewById(R.id.tv_steps);
        tapeView = view.findViewById(R.id.tapeView);
        cancelText = view.findViewById(R.id.tv_cancel);
        okText = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        // Docks the dialog at the bottom of the screen, full width and only as tall as its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    private void updateSteps(float val) {
        // The cast truncates, so a tape value of 2599.9 gives 2599.
        this.steps = (int) val;
        stepsText.setText(String.valueOf(steps));
    }

    private void onOkClicked(View view) {
        if (listener != null) {
            listener.onStepsChosen(steps);
        }
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
