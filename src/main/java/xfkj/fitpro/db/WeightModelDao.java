/*
 * Maps WeightModel weighings to the WEIGHT table through greenDAO, with static create and drop
 * calls for schema setup. Its three columns are the key, the time and the weight.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.weight.WeightModel;

/**
 * DAO for table "WEIGHT" (WeightModel).
 */
public class WeightModelDao extends EntityDao<WeightModel> {
    public static final String TABLENAME = "WEIGHT";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        /**
         * Weight is an int column matching WeightModel's int field, so only whole values are
         * stored.
         */
        public static final Property Weight = new Property(2, int.class, "weight", false, "WEIGHT");
    }

    public WeightModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WeightModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Date, Properties.Weight);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
