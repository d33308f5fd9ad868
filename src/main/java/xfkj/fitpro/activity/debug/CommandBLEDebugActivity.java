/*
 * Declares a debug screen that reports layout id 0 and does nothing when its views are set up or
 * its listeners are registered.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;

import xfkj.fitpro.base.NewBaseActivity;

public class CommandBLEDebugActivity extends NewBaseActivity<Object> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initListeners() {

    }
}
