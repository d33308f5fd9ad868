/*
 * Maps ProductInfoModel onto table PRODUCT_INFO with three text columns; EntityDao reads and binds
 * them by ordinal. DBHelper.getProductInfo returns the last row loaded from this table.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import xfkj.fitpro.model.ProductInfoModel;

/**
 * DAO for table "PRODUCT_INFO" (ProductInfoModel).
 */
public class ProductInfoModelDao extends EntityDao<ProductInfoModel> {
    public static final String TABLENAME = "PRODUCT_INFO";

    /**
     * Each name must equal a ProductInfoModel field, and the ordinals give the column positions 0
     * to 3.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DevId = new Property(1, String.class, "devId", false, "DEV_ID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public ProductInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ProductInfoModel.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Gives "_id" INTEGER PRIMARY KEY followed by DEV_ID, NAME and IMAGE_URL as TEXT, because
        // only String maps to TEXT.
        createTable(db, ifNotExists, TABLENAME, Properties.Id, Properties.DevId, Properties.Name, Properties.ImageUrl);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }
}
