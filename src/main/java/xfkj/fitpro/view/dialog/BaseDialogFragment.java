package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base dialog: inflates getLayoutId(), binds its ButterKnife fields, calls initView and applies the
 * window settings of getDialogConfig() when shown.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState, View view);

    /**
     * Called anew on every onStart, so a subclass may return different settings each time the
     * dialog becomes visible.
     */
    protected Config getDialogConfig() {
        return new Config();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart(), when the dialog and its window can be reached through
        // getDialog().
        getDialogConfig().apply(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a second onDestroyView do nothing; an Unbinder throws
        // when it is unbound twice.
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    /**
     * Window settings of a dialog; a width or gravity left at 0 keeps the default.
     */
    public static class Config {
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        int gravity;
        int width;

        public Config setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Config setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Config setWidth(int width) {
            this.width = width;
            return this;
        }

        void apply(DialogFragment fragment) {
            // setCancelable applies even when there is no dialog. The other settings need the
            // dialog and its window and are skipped when either is null.
            fragment.setCancelable(cancelable);
            if (fragment.getDialog() == null) return;
            fragment.getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = fragment.getDialog().getWindow();
            if (window == null) return;
            WindowManager.LayoutParams lp = window.getAttributes();
            if (gravity != 0) lp.gravity = gravity;
            // Only positive widths are used, so negative LayoutParams constants such as
            // MATCH_PARENT (-1) leave the default width.
            if (width > 0) lp.width = width;
            window.setAttributes(lp);
        }
    }
}
