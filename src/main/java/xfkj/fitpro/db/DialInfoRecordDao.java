/*
 * Maps DialInfoRecord onto table DIAL_INFO; EntityDao does the reading and binding through these
 * Properties.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAL_INFO" (DialInfoRecord).
 */
public class DialInfoRecordDao extends EntityDao<DialInfoRecord> {
    public static final String TABLENAME = "DIAL_INFO";

    /**
     * Ordinal is the column position, the name must match the DialInfoRecord field, and the last
     * argument is the SQL column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public static final Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public DialInfoRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DialInfoRecord.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Produces CREATE TABLE "DIAL_INFO" ("_id" INTEGER PRIMARY KEY,"DEV_ID" TEXT,"JSON" TEXT);
        // when ifNotExists is false.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.DevId, Properties.Json);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
