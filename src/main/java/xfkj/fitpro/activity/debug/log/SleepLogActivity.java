/*
 * Lists every sleep record from the database, each record's toString on its own line.
 */
package xfkj.fitpro.activity.debug.log;

import java.util.List;

import xfkj.fitpro.base.InfoActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sleep.SleepModel;

/**
 * The sleep records in the database.
 */
public class SleepLogActivity extends InfoActivity {
    @Override
    protected CharSequence getTitleText() {
        return "Sleep log";
    }

    @Override
    protected CharSequence getContentText() {
        List<SleepModel> list = DBHelper.getDaoSession().getSleepModelDao().loadAll();
        // An empty table yields only the placeholder text; otherwise the builder starts empty and
        // every record line ends with a newline, the last one included.
        StringBuilder sb = new StringBuilder(list.isEmpty() ? "No sleep records" : "");
        for (SleepModel m : list) sb.append(m).append('\n');
        return sb;
    }
}
