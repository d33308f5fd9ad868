/*
 * Holds one DAO per table for a single session. The constructor takes the DaoConfig of each DAO
 * class that DaoMaster registered, copies it, gives the copy the requested identity scope, builds
 * the DAO and registers it under its entity class. The getters then hand those DAOs to DBHelper.
 * The DAOs are created once per session and never replaced, so every caller of a getter shares the
 * same DAO object.
 */
package xfkj.fitpro.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import unnamed.WatchItem;
import xfkj.fitpro.model.sports.WatchSportsDataModel;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.sportDetails.SportDetialsGroup;
import xfkj.fitpro.model.stand.SportStandModel;
import xfkj.fitpro.model.drink.DrinkModel;
import xfkj.fitpro.model.weight.WeightModel;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.sleep.SleepModel;

/**
 * Session over the app database with one DAO per table (what greenDAO generates).
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * One final DAO per table, in the same order that DaoMaster registers them.
     */
    private final WatchItemDao watchItemDao;
    private final WatchSportsDataModelDao watchSportsDataModelDao;
    private final SportDetailsModelDao sportDetailsModelDao;
    private final SportDetialsGroupDao sportDetialsGroupDao;
    private final SportStandModelDao sportStandModelDao;
    private final DrinkModelDao drinkModelDao;
    private final WeightModelDao weightModelDao;
    private final ProductInfoModelDao productInfoModelDao;
    private final SleepModelDao sleepModelDao;
    private final DialInfoRecordDao dialInfoRecordDao;

    /**
     * type decides whether loaded entities are cached by key; DaoMaster.newSession() passes None.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's config is copied so this session's identity scope is not shared with other
        // sessions built from the same map. The get returns null when DaoMaster did not register
        // the DAO class, and clone then fails.
        DaoConfig watchItemConfig = daoConfigMap.get(WatchItemDao.class).clone();
        // Sets up the per-session entity cache for this table, or none when type is None.
        watchItemConfig.initIdentityScope(type);
        watchItemDao = new WatchItemDao(watchItemConfig, this);
        // Maps the entity class to its DAO, so the session's generic calls that take an entity can
        // find the right table.
        registerDao(WatchItem.class, watchItemDao);
        DaoConfig watchSportsDataModelConfig = daoConfigMap.get(WatchSportsDataModelDao.class).clone();
        watchSportsDataModelConfig.initIdentityScope(type);
        watchSportsDataModelDao = new WatchSportsDataModelDao(watchSportsDataModelConfig, this);
        registerDao(WatchSportsDataModel.class, watchSportsDataModelDao);
        DaoConfig sportDetailsModelConfig = daoConfigMap.get(SportDetailsModelDao.class).clone();
        sportDetailsModelConfig.initIdentityScope(type);
        sportDetailsModelDao = new SportDetailsModelDao(sportDetailsModelConfig, this);
        registerDao(SportDetailsModel.class, sportDetailsModelDao);
        DaoConfig sportDetialsGroupConfig = daoConfigMap.get(SportDetialsGroupDao.class).clone();
        sportDetialsGroupConfig.initIdentityScope(type);
        sportDetialsGroupDao = new SportDetialsGroupDao(sportDetialsGroupConfig, this);
        registerDao(SportDetialsGroup.class, sportDetialsGroupDao);
        DaoConfig sportStandModelConfig = daoConfigMap.get(SportStandModelDao.class).clone();
        sportStandModelConfig.initIdentityScope(type);
        sportStandModelDao = new SportStandModelDao(sportStandModelConfig, this);
        registerDao(SportStandModel.class, sportStandModelDao);
        DaoConfig drinkModelConfig = daoConfigMap.get(DrinkModelDao.class).clone();
        drinkModelConfig.initIdentityScope(type);
        drinkModelDao = new DrinkModelDao(drinkModelConfig, this);
        registerDao(DrinkModel.class, drinkModelDao);
        DaoConfig weightModelConfig = daoConfigMap.get(WeightModelDao.class).clone();
        weightModelConfig.initIdentityScope(type);
        weightModelDao = new WeightModelDao(weightModelConfig, this);
        registerDao(WeightModel.class, weightModelDao);
        DaoConfig productInfoModelConfig = daoConfigMap.get(ProductInfoModelDao.class).clone();
        productInfoModelConfig.initIdentityScope(type);
        productInfoModelDao = new ProductInfoModelDao(productInfoModelConfig, this);
        registerDao(ProductInfoModel.class, productInfoModelDao);
        DaoConfig sleepModelConfig = daoConfigMap.get(SleepModelDao.class).clone();
        sleepModelConfig.initIdentityScope(type);
        sleepModelDao = new SleepModelDao(sleepModelConfig, this);
        registerDao(SleepModel.class, sleepModelDao);
        // The dial info table is registered under DialInfoRecord, not ClockDialInfoBody, because
        // DBHelper stores the body only as JSON inside this record.
        DaoConfig dialInfoRecordConfig = daoConfigMap.get(DialInfoRecordDao.class).clone();
        dialInfoRecordConfig.initIdentityScope(type);
        dialInfoRecordDao = new DialInfoRecordDao(dialInfoRecordConfig, this);
        registerDao(DialInfoRecord.class, dialInfoRecordDao);
    }

    /**
     * The getters return the DAO built in the constructor, the same object on every call.
     */
    public WatchItemDao getWatchItemDao() {
        return watchItemDao;
    }

    public WatchSportsDataModelDao getWatchSportsDataModelDao() {
        return watchSportsDataModelDao;
    }

    public SportDetailsModelDao getSportDetailsModelDao() {
        return sportDetailsModelDao;
    }

    public SportDetialsGroupDao getSportDetialsGroupDao() {
        return sportDetialsGroupDao;
    }

    public SportStandModelDao getSportStandModelDao() {
        return sportStandModelDao;
    }

    public DrinkModelDao getDrinkModelDao() {
        return drinkModelDao;
    }

    public WeightModelDao getWeightModelDao() {
        return weightModelDao;
    }

    public ProductInfoModelDao getProductInfoModelDao() {
        return productInfoModelDao;
    }

    public SleepModelDao getSleepModelDao() {
        return sleepModelDao;
    }

    public DialInfoRecordDao getDialInfoRecordDao() {
        return dialInfoRecordDao;
    }
}
