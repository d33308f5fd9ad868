package xfkj.fitpro.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base dialog over a view binding T (its static inflate(LayoutInflater)): calls initView once the
 * view exists and applies the window settings of createDialogConfig() when shown.
 */
public abstract class BindingBaseDialogFragment<T> extends DialogFragment {
    private T binding;

    /**
     * Null until onCreateView has run.
     */
    public T getBinding() {
        return binding;
    }

    protected DialogConfig createDialogConfig() {
        return new DialogConfig();
    }

    public abstract void initView(@Nullable Bundle savedInstanceState, @Nullable View view);

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Walks up from the concrete subclass to the first parameterized superclass, so a
        // non-generic class in between still works; that superclass's first type argument is taken
        // as the binding class.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) type = ((Class<?>) type).getGenericSuperclass();
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            // The one-argument inflate is used, so the container is ignored. Any failure,
            // including a missing inflate or getRoot method, becomes an IllegalStateException
            // naming the class.
            binding = (T) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            return (View) bindingClass.getMethod("getRoot").invoke(binding);
        } catch (Exception e) {
            throw new IllegalStateException("cannot inflate " + bindingClass, e);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        DialogConfig config = createDialogConfig();
        // A gravity of 0 and widths that are not positive keep the window defaults, as in
        // BaseDialogFragment.Config.apply.
        new BaseDialogFragment.Config().setCancelable(config.cancelable)
                .setCanceledOnTouchOutside(config.cancelOnTouchOutside)
                .setGravity(config.gravity).setWidth(config.width).apply(this);
    }

    public static class DialogConfig {
        boolean cancelable = true;
        boolean cancelOnTouchOutside = true;
        int gravity;
        int width;

        public DialogConfig cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogConfig cancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public DialogConfig gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogConfig width(int width) {
            this.width = width;
            return this;
        }
    }
}
