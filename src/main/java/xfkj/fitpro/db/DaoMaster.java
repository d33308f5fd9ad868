/*
 * Defines the database schema and opens sessions over it. The constructor registers each DAO class
 * so greenDAO can build a DaoConfig from that class's Properties. createAllTables and
 * dropAllTables run each DAO's static DDL, and OpenHelper creates the tables when the file is
 * first made. A table appears in three lists here and once more in DaoSession, and all four have
 * to stay in step.
 */
package xfkj.fitpro.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app database (what greenDAO generates): creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and OpenHelper, so the master and the opened file agree on
     * one version.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        WatchItemDao.createTable(db, ifNotExists);
        WatchSportsDataModelDao.createTable(db, ifNotExists);
        SportDetailsModelDao.createTable(db, ifNotExists);
        SportDetialsGroupDao.createTable(db, ifNotExists);
        SportStandModelDao.createTable(db, ifNotExists);
        DrinkModelDao.createTable(db, ifNotExists);
        WeightModelDao.createTable(db, ifNotExists);
        ProductInfoModelDao.createTable(db, ifNotExists);
        SleepModelDao.createTable(db, ifNotExists);
        DialInfoRecordDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        WatchItemDao.dropTable(db, ifExists);
        WatchSportsDataModelDao.dropTable(db, ifExists);
        SportDetailsModelDao.dropTable(db, ifExists);
        SportDetialsGroupDao.dropTable(db, ifExists);
        SportStandModelDao.dropTable(db, ifExists);
        DrinkModelDao.dropTable(db, ifExists);
        WeightModelDao.dropTable(db, ifExists);
        ProductInfoModelDao.dropTable(db, ifExists);
        SleepModelDao.dropTable(db, ifExists);
        DialInfoRecordDao.dropTable(db, ifExists);
    }

    /**
     * DaoSession looks up each DAO's config in daoConfigMap by class, so for a DAO not registered
     * here that lookup returns null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WatchItemDao.class);
        registerDaoClass(WatchSportsDataModelDao.class);
        registerDaoClass(SportDetailsModelDao.class);
        registerDaoClass(SportDetialsGroupDao.class);
        registerDaoClass(SportStandModelDao.class);
        registerDaoClass(DrinkModelDao.class);
        registerDaoClass(WeightModelDao.class);
        registerDaoClass(ProductInfoModelDao.class);
        registerDaoClass(SleepModelDao.class);
        registerDaoClass(DialInfoRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // No identity scope: each query returns new entity objects, and nothing is cached between
        // calls.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database file, which has
            // no tables yet.
            createAllTables(db, false);
        }
    }
}
