/*
 * Maps WatchItem rows to the WATCH3 table for greenDAO, with static create and drop calls for
 * schema setup. Unlike the other DAOs here, its key is a primitive long watch id rather than a
 * boxed _id.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.WatchItem;

/**
 * DAO for table "WATCH3" (WatchItem).
 */
public class WatchItemDao extends EntityDao<WatchItem> {
    public static final String TABLENAME = "WATCH3";

    public static class Properties {
        /**
         * The key is a primitive long in a WATCH_ID column rather than _id, so it can never be
         * null.
         */
        public static final Property WatchId = new Property(0, long.class, "watchId", true, "WATCH_ID");
        public static final Property Used = new Property(1, boolean.class, "used", false, "USED");
        public static final Property Size = new Property(2, int.class, "size", false, "SIZE");
        public static final Property FileSize = new Property(3, long.class, "fileSize", false, "FILE_SIZE");
    }

    public WatchItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WatchItem.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.WatchId, Properties.Used, Properties.Size, Properties.FileSize);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
