/*
 * Shows a bottom-docked wheel of cal targets from 10 to 5000 in steps of 10, preselects the target
 * stored in DeviceManager, and passes the picked value to OnCalTargetListener. Views are bound in
 * onCreateView. onActivityCreated then fills the wheel before wiring the buttons, so setupWheel
 * has run before any click reads values. OK maps the wheel's current index back into values,
 * cancel calls the listener's cancel, and neither button closes the dialog itself.
 */
package xfkj.fitpro.view.dialog;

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

public class TargetCalDialog extends DialogFragment {

    WheelView wheelView ;
    TextView unitText;
    TextView cancelText ;
    TextView okText;
    /**
     * Kept in the same order as the wheel's items, so a wheel index is also an index into this
     * list.
     */
    private ArrayList<Integer> values ;

    /**
     * May be null, and then both buttons do nothing.
     */
    OnCalTargetListener listener;
    
    public interface OnCalTargetListener {
        void onTargetSelected(int target);
        void cancel();
    }

    public void setListener(OnCalTargetListener listener) {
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
                    // For example, current item 24 reports values.get(24), which is 250.
                    listener.onTargetSelected(values.get(wheelView.getCurrentItem()));
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the window size is set in onStart rather than by the
        // layout root.
        View view = inflater.inflate(R.layout.layout_dialog_target_cal,null);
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
        // Bottom-docked, full screen width, as tall as the content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    private void setupWheel() {
        // Cyclic, so scrolling past 5000 wraps round to 10.
        wheelView.setCyclic(true);
        values = new ArrayList<>();
        // Yields 500 entries: 10, 20, ..., 5000.
        for(int i = 10 ; i <= 5000 ; i+=10) {
            values.add(i);
        }

        // The lookup is by Integer equals. A stored target off this grid, such as 255 or 6000,
        // gives -1 and falls back to index 0, which is the value 10.
        int index = values.indexOf(DeviceManager.getCalTarget());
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
