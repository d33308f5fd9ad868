package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the watch-face screens: a screen gives a layout id (bound with ButterKnife) or a
 * view-binding type T (inflated here), then fills itself in initData and setListeners.
 */
public abstract class WatchTheme3BaseActivity<T> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected T binding;
    protected Context mContext;

    public int getLayoutId() {
        return 0;
    }

    public abstract void initData(Bundle bundle);

    public abstract void setListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            setContentView(inflateBinding());
        }
        initData(savedInstanceState);
        setListeners();
    }

    @SuppressWarnings("unchecked")
    private View inflateBinding() {
        try {
            Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            binding = (T) type.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
            return (View) type.getMethod("getRoot").invoke(binding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
