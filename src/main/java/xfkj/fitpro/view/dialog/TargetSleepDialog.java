/*
 * Shows a bottom-docked wheel of sleep targets from 1 to 10, preselects the one stored in
 * DeviceManager, and reports the picked value through OnSleepTargetListener. Views are bound in
 * onCreateView. onActivityCreated then fills the wheel before wiring the buttons, so values exists
 * before any click reads it. OK turns the wheel's index into the value at that position in values,
 * cancel calls the listener's cancel, and the dialog never dismisses itself here.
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

import com.contrarywind.view.WheelView;
import com.legend.FitproMax.app.android.R;

import java.util.ArrayList;

import unnamed.DeviceManager;
import unnamed.WheelArrayAdapter;
import com.blankj.utilcode.util.ColorUtils;

public class TargetSleepDialog extends DialogFragment {

    WheelView wheelView ;
    TextView unitText;
    TextView cancelText ;
    TextView okText;
    /**
     * Holds the wheel's items in display order, so wheel index i maps to values.get(i), which
     * equals i + 1.
     */
    private ArrayList<Integer> values ;
    private Context context ;

    /**
     * Optional; with no listener both buttons do nothing.
     */
    OnSleepTargetListener listener;
    
    public interface OnSleepTargetListener {
        void onTargetSelected(int target);
        void cancel();
    }

    public void setListener(OnSleepTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWheel();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.cancel();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // For example, current item 6 reports 7.
                    listener.onTargetSelected(values.get(wheelView.getCurrentItem()));
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so onStart sets the window's width, height and gravity
        // instead.
        View view = inflater.inflate(R.layout.layout_dialog_target_sleep,null);
        wheelView = view.findViewById(R.id.wheelview);
        unitText = view.findViewById(R.id.tv_unite);
        cancelText = view.findViewById(R.id.tv_cancel);
        okText = view.findViewById(R.id.tv_ok);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        // The transparent window background leaves only the layout's own background visible.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        // Docks the dialog at the bottom, full width and as tall as its content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    private void setupWheel() {
        // Cyclic, so after 10 the wheel wraps back to 1.
        wheelView.setCyclic(true);
        values = new ArrayList<>();
        // Ten entries, 1 through 10.
        for(int i = 1 ; i <= 10 ; i++) {
            values.add(i);
        }

        // A stored target outside 1 to 10, such as 0 or 12, is not found and selects index 0, the
        // value 1.
        int index = values.indexOf(DeviceManager.getSleepTarget());
        if(index == -1) {
            index = 0;
        }
        wheelView.setCurrentItem(index);
        wheelView.setDividerColor(Color.TRANSPARENT);
        wheelView.setTextColorOut(Color.parseColor("#FFACABAF"));
        wheelView.setTextColorCenter(ColorUtils.getColor(R.color.theme_color));
        wheelView.setAdapter(new WheelArrayAdapter<>(values));
        wheelView.setTextSize(15);
    }
}
