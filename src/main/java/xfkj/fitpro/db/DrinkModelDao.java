/*
 * Maps DrinkModel onto table DRINK; rows are read and bound by EntityDao in the order of these
 * Properties.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.drink.DrinkModel;

/**
 * DAO for table "DRINK" (DrinkModel).
 */
public class DrinkModelDao extends EntityDao<DrinkModel> {
    public static final String TABLENAME = "DRINK";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EntityDao stores a Date as milliseconds in an INTEGER column and rebuilds it from that
         * number.
         */
        public static final Property Date = new Property(1, java.util.Date.class, "date", false, "DATE");
        public static final Property Amount = new Property(2, int.class, "amount", false, "AMOUNT");
        /**
         * DBHelper.getAllDrinkofDay groups drinks by this text value as it stands, without parsing
         * it as a date.
         */
        public static final Property Day = new Property(3, String.class, "day", false, "DAY");
    }

    public DrinkModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DrinkModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Properties must be passed in ordinal order, because EntityDao.createTable puts a comma
        // before every ordinal above 0.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.Date, Properties.Amount, Properties.Day);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
