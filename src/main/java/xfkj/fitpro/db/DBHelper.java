/*
 * Static entry points over one greenDAO session: getDaoSession opens "fitpro.db" lazily, and each
 * other method takes the DAO of one table from that session. The session has no identity scope, so
 * every load builds new entity objects. saveDetailsSport keeps a per-device, per-day total group
 * in step with each detail row it inserts. saveClockDialInfo keeps one JSON row per device id, and
 * getClockDialInfo reads that row back for the device that DeviceManager currently names.
 */
package xfkj.fitpro.db;

import android.app.Application;

import com.google.gson.Gson;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppGlobals;
import unnamed.DeviceManager;
import unnamed.WatchItem;
import xfkj.fitpro.model.ProductInfoModel;
import xfkj.fitpro.model.drink.DrinkModel;
import xfkj.fitpro.model.drink.DrinkModelOfDay;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.sportDetails.SportDetialsGroup;
import xfkj.fitpro.model.sports.WatchSportsDataModel;
import xfkj.fitpro.model.stand.SportStandModel;
import xfkj.fitpro.model.weight.WeightModel;
import xfkj.fitpro.model.weight.WeightMannagerModel;

/**
 * The app database (greenDAO), opened once per application.
 */
public class DBHelper {
    /**
     * The open session and the Application it was opened for; both change together under the class
     * lock.
     */
    private static DaoSession session;
    private static Application sessionOf;
    private static final WeightMannagerModel weightTask = new WeightMannagerModel();

    public static synchronized DaoSession getDaoSession() {
        Application app = AppGlobals.getApp();
        // A different Application object from AppGlobals makes a new open helper and a new
        // session.
        if (session == null || sessionOf != app) {
            session = new DaoMaster(new DaoMaster.OpenHelper(app, "fitpro.db").getWritableDb()).newSession();
            sessionOf = app;
        }
        return session;
    }

    // ---- watch faces

    public static void saveWatch3(List<WatchItem> list) {
        getDaoSession().getWatchItemDao().insertOrReplaceInTx(list);
    }

    public static void deleteAllWatch3() {
        getDaoSession().getWatchItemDao().deleteAll();
    }

    public static WatchItem getWatch3ByWatchID(long watchId) {
        return getDaoSession().getWatchItemDao().load(watchId);
    }

    public static void deleteWatch3(WatchItem item) {
        getDaoSession().getWatchItemDao().delete(item);
    }

    public static List<WatchItem> getWatch3List() {
        return getDaoSession().getWatchItemDao().loadAll();
    }

    // ---- dial info, one per device

    public static void saveClockDialInfo(ClockDialInfoBody body) {
        DialInfoRecordDao dao = getDaoSession().getDialInfoRecordDao();
        // Deleting the device's old row first keeps the unique() query in getClockDialInfo from
        // matching two rows, which greenDAO rejects with an exception.
        dao.queryBuilder().where(DialInfoRecordDao.Properties.DevId.eq(body.getDevId())).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The whole body is stored as Gson JSON, with devId as the only lookup column.
        dao.insert(new DialInfoRecord(body.getDevId(), new Gson().toJson(body)));
    }

    /** The dial info of the current device, or null. */
    public static ClockDialInfoBody getClockDialInfo() {
        DialInfoRecord record = getDaoSession().getDialInfoRecordDao().queryBuilder()
                .where(DialInfoRecordDao.Properties.DevId.eq(DeviceManager.getDeviceId())).unique();
        return record == null ? null : new Gson().fromJson(record.getJson(), ClockDialInfoBody.class);
    }

    // ---- sport, stand, sleep

    public static void saveWatchSportData(WatchSportsDataModel model) {
        getDaoSession().getWatchSportsDataModelDao().insert(model);
    }

    /** Stores the details and adds them to their day's group. */
    public static void saveDetailsSport(SportDetailsModel model) {
        getDaoSession().getSportDetailsModelDao().insert(model);
        // The day key is formatted in the default time zone, with US digits so the key stays the
        // same whatever the locale.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(model.getDate());
        SportDetialsGroupDao groups = getDaoSession().getSportDetialsGroupDao();
        // A null devid needs isNull because SQL equality never matches NULL; with eq, details
        // without a device would start a new group each time.
        SportDetialsGroup group = groups.queryBuilder().where(model.getDevid() == null ? SportDetialsGroupDao.Properties.Devid.isNull()
                : SportDetialsGroupDao.Properties.Devid.eq(model.getDevid()), SportDetialsGroupDao.Properties.Day.eq(day)).unique();
        if (group == null) group = new SportDetialsGroup(model.getDevid(), day);
        // Totals grow by this model's values: a group at 100 steps plus a detail of 250 becomes
        // 350, and distance and kcal add up the same way.
        group.setSteps(group.getSteps() + model.getSteps());
        group.setDistance(group.getDistance() + model.getDistance());
        group.setKcal(group.getKcal() + model.getKcal());
        // A new group has no key and is inserted, while a found group keeps its key and its row is
        // replaced.
        groups.insertOrReplace(group);
    }

    public static List<SportDetailsModel> getAllSportsDetails() {
        return getDaoSession().getSportDetailsModelDao().loadAll();
    }

    public static QueryBuilder<SportDetialsGroup> getSportsDetailsGroupQueryBuilder() {
        return getDaoSession().getSportDetialsGroupDao().queryBuilder();
    }

    public static void saveSportStandModel(SportStandModel model) {
        getDaoSession().getSportStandModelDao().insert(model);
    }

    public static List<SportStandModel> getSportStandModelModels() {
        return getDaoSession().getSportStandModelDao().loadAll();
    }

    public static void deleteSleepData() {
        getDaoSession().getSleepModelDao().deleteAll();
    }

    public static ProductInfoModel getProductInfo() {
        List<ProductInfoModel> list = getDaoSession().getProductInfoModelDao().loadAll();
        // The last row that loadAll returns, or null when the table is empty.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    // ---- drinks and weights

    public static void saveDrink(DrinkModel model) {
        getDaoSession().getDrinkModelDao().insert(model);
    }

    /** The drinks grouped by day, in the order they were stored. */
    public static List<DrinkModelOfDay> getAllDrinkofDay() {
        // LinkedHashMap keeps days in the order they are first seen: drinks with days A, B, A give
        // A with the first and third drink, then B with the second.
        Map<String, List<DrinkModel>> days = new LinkedHashMap<>();
        for (DrinkModel drink : getDaoSession().getDrinkModelDao().loadAll()) {
            List<DrinkModel> list = days.get(drink.getDay());
            if (list == null) days.put(drink.getDay(), list = new ArrayList<>());
            list.add(drink);
        }
        List<DrinkModelOfDay> result = new ArrayList<>();
        for (Map.Entry<String, List<DrinkModel>> e : days.entrySet()) {
            result.add(new DrinkModelOfDay(e.getKey(), e.getValue()));
        }
        return result;
    }

    public static void insertLastWeight(WeightModel model) {
        getDaoSession().getWeightModelDao().insert(model);
    }

    public static List<WeightModel> getAllWeights() {
        return getDaoSession().getWeightModelDao().loadAll();
    }

    public static WeightMannagerModel getWeightTask() {
        // The same instance for the whole process; nothing here reads it from or writes it to the
        // database.
        return weightTask;
    }
}
