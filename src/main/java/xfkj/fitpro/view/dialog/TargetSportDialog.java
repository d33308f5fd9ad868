/*
 * Lets the user choose a sport target duration from a bottom-docked wheel and reports it as a
 * TargetItem through OnSportTargetListener. setupWheel builds one TargetItem per 5-minute step,
 * plus a parallel list of plain ints used only to find the stored target's position. OK reads the
 * item under the wheel. A unit 2 item first swaps the wheel for a text input, and on the next
 * press the typed number is taken as hours; any other item is sent as it is. TargetItem's toString
 * turns value and unit into a display label using the fragment's strings.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.contrarywind.view.WheelView;
import com.legend.FitproMax.app.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.WheelArrayAdapter;
import com.blankj.utilcode.util.ColorUtils;

public class TargetSportDialog extends DialogFragment {

    WheelView wheelView ;
    TextView unitText;
    TextView cancelText ;
    TextView okText;
    /**
     * A text field inside targetLayout, read on the second OK press for a unit 2 item.
     */
    private EditText inputEdit ;
    private View targetLayout;
    /**
     * Index-aligned with the wheel, so getCurrentItem indexes straight into it.
     */
    private ArrayList<TargetItem> items ;
    private Context context ;

    OnSportTargetListener listener;
    
    public interface OnSportTargetListener {
        void onTargetSelected(TargetItem target);
        void cancel();
    }

    public void setListener(OnSportTargetListener listener) {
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
        okText.setOnClickListener(this::onOkClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_target_sport,null);
        wheelView = view.findViewById(R.id.wheelview);
        unitText = view.findViewById(R.id.tv_unite);
        cancelText = view.findViewById(R.id.tv_cancel);
        okText = view.findViewById(R.id.tv_ok);
        inputEdit = view.findViewById(R.id.edt_content);
        targetLayout = view.findViewById(R.id.ll_target) ;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }

    private void setupWheel() {
        // Not cyclic, so the wheel stops at 5 and at 120.
        wheelView.setCyclic(false);
        items = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        // The condition i < 125 stops at 120, giving 24 items, all with unit 0.
        for(int i = 5 ; i < 125 ; i+=5) {
            items.add(new TargetItem(i,0));
            values.add(i);
        }
        // Searches the int list because items holds TargetItem objects, which no Integer equals. A
        // stored 30 gives index 5, and an unlisted 32 falls back to index 0, which is 5 minutes.
        int index  = values.indexOf(DeviceManager.getSportTarget());
        if(index == -1) {
            index = 0;
        }
        wheelView.setCurrentItem(index);
        wheelView.setDividerColor(Color.TRANSPARENT);
        wheelView.setTextColorOut(Color.parseColor("#FFACABAF"));
        wheelView.setTextColorCenter(ColorUtils.getColor(R.color.theme_color));
        wheelView.setAdapter(new WheelArrayAdapter<>(items));
    }

    private void onOkClicked(View view) {
        TargetItem targetItem = items.get(wheelView.getCurrentItem());
        if(targetItem.getUnit() == 2) {
            // The first press only switches views; nothing is reported yet.
            if(targetLayout.getVisibility() == View.GONE) {
                targetLayout.setVisibility(View.VISIBLE);
                wheelView.setVisibility(View.GONE);
            }else{
                // The unit becomes 1 before parsing, so the typed number is read as hours; for
                // example, "1.5" becomes value 1.5 in unit 1.
                targetItem.setUnit(1);
                if(listener != null) {
                    try {
                        // Float.valueOf throws on empty or non-numeric text, and the catch then
                        // dismisses without notifying the listener.
                        targetItem.setValue(Float.valueOf(inputEdit.getText().toString()));
                        listener.onTargetSelected(targetItem);
                    }catch (Exception e){
                        dismiss();
                    }
                }
            }
        }else {
            // Undoes any earlier view swap so the wheel is showing again.
            targetLayout.setVisibility(View.GONE);
            wheelView.setVisibility(View.VISIBLE);
            if(listener != null) {
                listener.onTargetSelected(targetItem);
            }
        }
    }
    
    /**
     * Non-static, so toString can reach the enclosing fragment's getString, which needs the
     * fragment to be attached.
     */
    public class TargetItem{
        float value;
        int unit;//0:min , 1:hour, 2:custom

        public TargetItem(float value, int unit) {
            this.value = value;
            this.unit = unit;
        }

        public float getValue() {
            return value;
        }

        public int getUnit() {
            return unit;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        @Override
        public String toString() {
            if(unit < 2){
                // Whole values print without a fraction. For example, 30 in unit 0 gives "30" plus
                // the min string, and 1.5 in unit 1 gives "1.5" plus the hour string.
                return (hasDecimal(value) ? (value + "") : ((int)value + "")) + (unit == 0 ? TargetSportDialog.this.getString(R.string.min) : getString(R.string.hour));
            }else{
                return  getString(R.string.custom);
            }
        }
    }

    private boolean hasDecimal(float value) {
        // Multiplying by 10 and taking the remainder by 10 flags a fraction: 1.5 gives 15 % 10 =
        // 5, which is true, and 30 gives 300 % 10 = 0, which is false.
        float dest = value * 10 ;
        //不能被1整除,说明有小数
        return dest % 10 != 0;
    }
}
