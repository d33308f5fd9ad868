/*
 * Maps WatchSportsDataModel sessions to the eleven-column WATCH_SPORTS_DATA table, and offers the
 * static create and drop calls used when the schema is built. Properties fixes each column's
 * ordinal from 0 to 10, and createTable lists the same properties in the same order. Adding a
 * column therefore means appending it to both with the next ordinal.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.sports.WatchSportsDataModel;

/**
 * DAO for table "WATCH_SPORTS_DATA" (WatchSportsDataModel).
 */
public class WatchSportsDataModelDao extends EntityDao<WatchSportsDataModel> {
    public static final String TABLENAME = "WATCH_SPORTS_DATA";

    public static class Properties {
        /**
         * Only Id is boxed and keyed. Apart from Devid and Date, the other columns are primitive
         * ints, so they never hold null and store 0 when their setter was not called.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public static final Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public static final Property SportMode = new Property(3, int.class, "sportMode", false, "SPORT_MODE");
        public static final Property Duration = new Property(4, int.class, "duration", false, "DURATION");
        public static final Property AvgHeartRate = new Property(5, int.class, "avgHeartRate", false, "AVG_HEART_RATE");
        public static final Property TotalKcal = new Property(6, int.class, "totalKcal", false, "TOTAL_KCAL");
        public static final Property TotalKm = new Property(7, int.class, "totalKm", false, "TOTAL_KM");
        public static final Property Steps = new Property(8, int.class, "steps", false, "STEPS");
        public static final Property MinHeart = new Property(9, int.class, "minHeart", false, "MIN_HEART");
        public static final Property MaxHeart = new Property(10, int.class, "maxHeart", false, "MAX_HEART");
    }

    public WatchSportsDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WatchSportsDataModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The argument order must equal the ordinals above, from Id at 0 to MaxHeart at 10.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Devid, Properties.Date, Properties.SportMode, Properties.Duration, Properties.AvgHeartRate, Properties.TotalKcal, Properties.TotalKm, Properties.Steps, Properties.MinHeart, Properties.MaxHeart);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
