/*
 * Maps SportStandModel records to the SPORT_STAND table for greenDAO and offers static create and
 * drop calls for schema setup. Each ordinal below matches its position in the createTable argument
 * list.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.stand.SportStandModel;

/**
 * DAO for table "SPORT_STAND" (SportStandModel).
 */
public class SportStandModelDao extends EntityDao<SportStandModel> {
    public static final String TABLENAME = "SPORT_STAND";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public static final Property Devid = new Property(2, String.class, "devid", false, "DEVID");
        /**
         * Flag is a primitive int, so a record whose setFlag was never called stores 0 rather than
         * null.
         */
        public static final Property Flag = new Property(3, int.class, "flag", false, "FLAG");
    }

    public SportStandModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, SportStandModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Date, Properties.Devid, Properties.Flag);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
