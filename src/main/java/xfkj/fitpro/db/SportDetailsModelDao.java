/*
 * Maps SportDetailsModel onto table SPORT_DETAILS. DBHelper.saveDetailsSport inserts rows here and
 * adds their steps, distance and kcal to the daily group. EntityDao reads and binds every column
 * by ordinal, so the order of the Properties is the order of the table columns.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.sportDetails.SportDetailsModel;

/**
 * DAO for table "SPORT_DETAILS" (SportDetailsModel).
 */
public class SportDetailsModelDao extends EntityDao<SportDetailsModel> {
    public static final String TABLENAME = "SPORT_DETAILS";

    /**
     * Every name must equal a SportDetailsModel field; a missing one makes EntityDao's constructor
     * throw IllegalStateException.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DEVID may be NULL; DBHelper then finds the day's group with isNull instead of eq.
         */
        public static final Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        /**
         * Stored as milliseconds; DBHelper formats it into the yyyyMMdd key of the group.
         */
        public static final Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
        public static final Property Kcal = new Property(3, int.class, "kcal", false, "KCAL");
        public static final Property SportType = new Property(4, int.class, "sportType", false, "SPORT_TYPE");
        public static final Property Distance = new Property(5, int.class, "distance", false, "DISTANCE");
        public static final Property Steps = new Property(6, int.class, "steps", false, "STEPS");
        public static final Property HeartRate = new Property(7, int.class, "heartRate", false, "HEART_RATE");
    }

    public SportDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportDetailsModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Gives "_id" INTEGER PRIMARY KEY, DEVID TEXT, DATE INTEGER and five more INTEGER columns
        // for the int values.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Devid, Properties.Date, Properties.Kcal, Properties.SportType, Properties.Distance, Properties.Steps, Properties.HeartRate);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
