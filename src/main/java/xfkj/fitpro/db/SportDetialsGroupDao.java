/*
 * Maps SportDetialsGroup day totals to the SPORT_DETAILS_GROUP table through greenDAO properties,
 * and gives schema setup static calls to create and drop it. Each Property ordinal must match its
 * place in the createTable argument list, so a new column is appended to both with the next
 * ordinal.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.sportDetails.SportDetialsGroup;

/**
 * DAO for table "SPORT_DETAILS_GROUP" (SportDetialsGroup).
 */
public class SportDetialsGroupDao extends EntityDao<SportDetialsGroup> {
    public static final String TABLENAME = "SPORT_DETAILS_GROUP";

    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only key, stored as _id, and its boxed Long can hold null.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public static final Property Day = new Property(2, String.class, "day", false, "DAY");
        public static final Property Kcal = new Property(3, int.class, "kcal", false, "KCAL");
        public static final Property Distance = new Property(4, int.class, "distance", false, "DISTANCE");
        public static final Property Steps = new Property(5, int.class, "steps", false, "STEPS");
    }

    public SportDetialsGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportDetialsGroup.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Devid, Properties.Day, Properties.Kcal, Properties.Distance, Properties.Steps);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
