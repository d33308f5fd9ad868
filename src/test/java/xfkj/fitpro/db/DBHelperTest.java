/*
 * Writes sports details, drinks, a weight, watch faces and dial info through DBHelper and reads
 * each back through its queries. It then compares the tables present in SQLite with those covered
 * by the DAO session and empties every one of them.
 */
package xfkj.fitpro.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import unnamed.DeviceManager;
import unnamed.WatchItem;
import xfkj.fitpro.model.drink.DrinkModel;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.weight.WeightModel;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void storedRecordsComeBackAndEveryTableHasItsDao() {
        for (int i = 0; i < 2; i++) {
            // Both records fall within one minute of the epoch, one day. The group's steps are the
            // sum of the fourth argument: 5888 + 5888 = 11776.
            SportDetailsModel details = new SportDetailsModel(110, 0, 3855, 5888, 59, new Date(i * 60_000L));
            details.setDevid("D1");
            DBHelper.saveDetailsSport(details);
        }
        assertEquals(2, DBHelper.getAllSportsDetails().size());
        // Both details fall on one day, so they make one group with the steps summed.
        assertEquals(1, DBHelper.getSportsDetailsGroupQueryBuilder().list().size());
        assertTrue(DBHelper.getSportsDetailsGroupQueryBuilder().list().get(0).toString().contains("steps=11776"));

        // Drinks are grouped by their day string: two groups, the first holding the 30 and 40
        // entries.
        DBHelper.saveDrink(new DrinkModel(new Date(), 30, "20240101"));
        DBHelper.saveDrink(new DrinkModel(new Date(), 40, "20240101"));
        DBHelper.saveDrink(new DrinkModel(new Date(), 50, "20240102"));
        assertEquals(2, DBHelper.getAllDrinkofDay().size());
        assertEquals(2, DBHelper.getAllDrinkofDay().get(0).getDrinkModels().size());

        WeightModel weight = new WeightModel();
        weight.setWeight(70);
        DBHelper.insertLastWeight(weight);
        DBHelper.getWeightTask().resetWeightModelList();
        assertEquals(1, DBHelper.getWeightTask().getWeightModelList().size());

        DBHelper.saveWatch3(Arrays.asList(new WatchItem(7, 100, 2000, true), new WatchItem(8, 50, 900, false)));
        // Saving watch 8 again replaces its record rather than adding one: two records remain, and
        // 8 now has size 60.
        DBHelper.saveWatch3(Arrays.asList(new WatchItem(8, 60, 1000, false)));
        assertEquals(2, DBHelper.getWatch3List().size());
        assertEquals(60, DBHelper.getWatch3ByWatchID(8).getSize());
        DBHelper.deleteWatch3(DBHelper.getWatch3ByWatchID(7));
        assertNull(DBHelper.getWatch3ByWatchID(7));

        // Dial info is kept per device: another device has none.
        DeviceManager.setDeviceId("D1");
        ClockDialInfoBody dial = new ClockDialInfoBody();
        dial.setDevId("D1");
        dial.setWidth((short) 240);
        DBHelper.saveClockDialInfo(dial);
        // Saving the same dial info twice must still leave a single lookup result for D1.
        DBHelper.saveClockDialInfo(dial);
        assertEquals(240, DBHelper.getClockDialInfo().getWidth());
        DeviceManager.setDeviceId("D2");
        assertNull(DBHelper.getClockDialInfo());

        Set<String> tables = new HashSet<>();
        // Lists the app's own tables, skipping Android's and SQLite's internal ones.
        try (Cursor c = DBHelper.getDaoSession().getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        Set<String> daoTables = new HashSet<>();
        // Each DAO adds its table name and then empties it. Equal sets mean there is no table
        // without a DAO and no DAO without a table.
        for (AbstractDao<?, ?> dao : DBHelper.getDaoSession().getAllDaos()) {
            daoTables.add(dao.getTablename());
            dao.deleteAll();
        }
        assertEquals(tables, daoTables);
        assertTrue(DBHelper.getAllSportsDetails().isEmpty());
    }
}
