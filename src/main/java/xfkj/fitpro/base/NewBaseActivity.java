/*
 * onCreate picks the content in this order: a binding from T's static inflate, else getLayoutId,
 * else nothing. Then initView and initListeners run, and only after them is the screen registered
 * on the bus, so events posted during setup are not delivered here. onDestroy unregisters before
 * the activity is torn down.
 */
package xfkj.fitpro.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base screen: inflates the view binding named by T (its static inflate(LayoutInflater)), or the
 * layout of getLayoutId() when T has none, then calls initView and initListeners. It is registered
 * on the event bus while it lives and hands every event to onEventReceived.
 */
public abstract class NewBaseActivity<T> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected T binding;

    public int getLayoutId() {
        return 0;
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Tried before the layout id, so a binding type wins when both exist.
        binding = inflateBinding();
        if (binding != null) {
            setContentView(rootOf(binding));
        } else if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView(savedInstanceState);
        initListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(Object event) {
    }

    @SuppressWarnings("unchecked")
    private T inflateBinding() {
        Type type = getClass().getGenericSuperclass();
        // Walks up the superclasses until it finds a parameterized one, so a subclass of a
        // subclass still gets its type argument; for example, a class extending
        // LeBaseActivity<XBinding> stops at LeBaseActivity<XBinding>.
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // Reaching a raw root class without a type argument means there is no binding.
        if (!(type instanceof ParameterizedType)) return null;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A type variable gives null here, and a class without inflate, such as Object, gives null
        // through NoSuchMethodException; in both cases the layout id is used.
        if (!(arg instanceof Class)) return null;
        try {
            Method inflate = ((Class<?>) arg).getMethod("inflate", LayoutInflater.class);
            return (T) inflate.invoke(null, getLayoutInflater());
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            // Any other reflection failure stops the screen instead of falling back.
            throw new IllegalStateException("cannot inflate " + arg, e);
        }
    }

    /**
     * Works for any binding with a public getRoot; one without it fails with
     * IllegalStateException.
     */
    static View rootOf(Object binding) {
        try {
            return (View) binding.getClass().getMethod("getRoot").invoke(binding);
        } catch (Exception e) {
            throw new IllegalStateException("no root view in " + binding, e);
        }
    }
}
