/*
 * Lets a host hand options-menu creation and item selection to an implementer.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

// 菜单回调接口
public interface MenuCallback {
    void onCreateMenuOptions(Menu menu, MenuInflater menuInflater);
    boolean onMenuItemSelected(MenuItem menuItem);
}
