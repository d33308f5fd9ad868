/*
 * Maps SleepModel onto table SLEEP; EntityDao converts the date to milliseconds and stores the two
 * int values as INTEGER columns. DBHelper.deleteSleepData empties this table through this DAO.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.sleep.SleepModel;

/**
 * DAO for table "SLEEP" (SleepModel).
 */
public class SleepModelDao extends EntityDao<SleepModel> {
    public static final String TABLENAME = "SLEEP";

    /**
     * Ordinals 0 to 4 fix both the column order in the DDL and the cursor positions that EntityDao
     * reads.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public static final Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        /**
         * An int property becomes an INTEGER column and is read back with getInt.
         */
        public static final Property Type = new Property(3, int.class, "type", false, "TYPE");
        public static final Property Duration = new Property(4, int.class, "duration", false, "DURATION");
    }

    public SleepModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SleepModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The Properties are passed in ordinal order, so the comma rule in EntityDao.createTable
        // holds.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Devid, Properties.Date, Properties.Type, Properties.Duration);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
