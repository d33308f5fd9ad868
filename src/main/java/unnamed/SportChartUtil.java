/*
 * Reads per-day sport records from the database and turns them into chart values. loadDayData
 * fetches three groups for one date key, and the percent methods turn totals into goal completion
 * capped at 100. Three static maps cache those percents for every stored day; they are built on
 * the first get and rebuilt only when an init method runs again. createHourlyEntries makes 24
 * hourly bars, and addSportDuration spreads a workout's seconds over the hours it covers.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sportDetails.SportDetialsGroup;
import xfkj.fitpro.model.sports.WatchSportsDataGroupModelOfDay;
import xfkj.fitpro.model.sports.WatchSportsDataModel;
import xfkj.fitpro.model.stand.SportStandGroupModel;

public class SportChartUtil {

    /***
     * 加载每天的卡路里、运动时间和站立数据
     */
    public static Object[] loadDayData(Date date)
    {

        SportDetialsGroup group1 = null;
        WatchSportsDataGroupModelOfDay group2 = null;
        SportStandGroupModel standGroup = null;

        // The key is eight digits, year then month then day, matching the keys the three lookups
        // below use.
        String dateKey = CalendarUtils.format(date,new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH));


        group2 = DBHelper.getWatchSPortsDataGroupOfDayByKey(dateKey);
        group1 = DBHelper.getSportDetailsGroupByDateStr(dateKey);
        standGroup = DBHelper.getSportStandGroupByDateStr(dateKey);

        // Missing records are replaced by empty models, so callers never receive null in the
        // returned array.
        if(group1 == null)
        {
            group1 = new SportDetialsGroup();
        }


        if(standGroup == null)
        {
            standGroup = new SportStandGroupModel();
        }

        if(group2 == null)
        {
            group2 = new WatchSportsDataGroupModelOfDay();
            //如果是今天
            if(CalendarUtils.isToday(date))
            {
                int defaultDurationGoal = DeviceUtils.getDefaultDurationGoal();
                group2.setTotalDuration(defaultDurationGoal);
            }
        }
        // The order is fixed: detail group, duration group, then stand group, and callers must
        // cast by index.
        Object[] res = {group1,group2,standGroup};
        return res;
    }

    /***
     * 计算每天卡路里的完成度
     */
    public static int  caloryPercent(SportDetialsGroup group)
    {
        //目标卡路里
        int caloryGoal = DeviceUtils.getCaloryGoal();
        // Dividing by a float avoids integer division, so a total of 250 against a goal of 500
        // gives 0.5, then 50. A zero goal gives 100 for a positive total and 0 for a zero total.
        float per = group.getTotalCalory()/(caloryGoal*1.0f);
        per *= 100;
        // The cast truncates, so 99.9 becomes 99; only the upper bound is clamped.
        int intPer = (int)per;
        if(intPer > 100)
        {
            intPer = 100;
        }
        return intPer;
    }


    /***
     * 计算每天运动时间的完成度
     */
    public static int  durationPercent(WatchSportsDataGroupModelOfDay group)
    {
        //目标运动时间
        int durationGoal = DeviceUtils.getDurationGoal();

        //1.计算目标时间和当前时间的比例
        //1)获取当前时间比例
        float per = group.getTotalDuration()/(durationGoal*60*1.0f);
        // The total is compared against the goal times 60, so a goal of 30 gives 1800, and a total
        // of 900 yields 50.
        per *= 100;
        int intPer = (int)per;
        if(intPer > 100)
        {
            intPer = 100;
        }
        return intPer;
    }

    /***
     * 计算每天站立的数字完成度
     */
    public static int  standPercent(SportStandGroupModel group)
    {
        //目标站立次数
        int standGoal = DeviceUtils.getStandGoal();
        // Same pattern as the calorie percent: a count of 6 against a goal of 12 gives 50.
        float per = group.getTotalCount()/(standGoal*1.0f);
        per *= 100;
        int intPer = (int)per;
        if(intPer > 100)
        {
            intPer = 100;
        }
        return intPer;
    }

    /**
     * 卡路里的完成度，key为日期
     */
    private static HashMap<String, Integer> caloryMap = null;

    /**
     * 获取卡路里完成度信息
     */
    public static HashMap<String, Integer> getCaloryPercentMap()
    {
        // Built on the first call only; later calls return the same map even if the data or goal
        // has changed.
        if(caloryMap == null)
        {
            initCaloryMap();

        }
        return caloryMap;
    }

    /**
     * Cached duration percents, keyed by each group's yyyyMMdd value.
     */
    private static HashMap<String, Integer> durationMap = null;

    /**
     * 获取运动时间完成度信息
     */
    public static HashMap<String, Integer> getDurationPercentMap()
    {
        if(durationMap == null)
        {
            initDurationMap();

        }
        return durationMap;
    }

    /**
     * Cached stand percents, keyed by each group's date string index.
     */
    private static HashMap<String, Integer> standMap = null;


    public static HashMap<String, Integer> getStandPercentMap()
    {
        if(standMap == null)
        {
            initStandMap();
        }
        return standMap;
    }
    public static void initCaloryMap()
    {
        // A fresh map replaces the old one, so maps handed out earlier keep their old contents.
        caloryMap = new HashMap<>();

        //目标卡路里
        int caloryGoal = DeviceUtils.getCaloryGoal();

        float goalCaloryTemp = caloryGoal*1.0f;

        // Every stored group is loaded, not just a date range.
        List<SportDetialsGroup> sportDetails = DBHelper.getSportsDetailsGroupQueryBuilder().list();

        if(!CollectionUtils.isEmpty(sportDetails))
        {
            for(SportDetialsGroup sportDetail:sportDetails)
            {
                float per = sportDetail.getTotalCalory()/goalCaloryTemp;
                per *= 100;
                int intPer = (int)per;
                if(intPer > 100)
                {
                    intPer = 100;
                }
                // If two rows share a date string, the later one in the list overwrites the
                // earlier.
                caloryMap.put(sportDetail.getDateStr(), intPer);
            }
        }
    }

    /**
     * 初始化运动时间
     */
    public static void initDurationMap()
    {
        durationMap = new HashMap<>();

        //目标运动时间
        int durationGoal = DeviceUtils.getDurationGoal();

        // The goal is scaled by 60 once, outside the loop, the same way durationPercent does it.
        float durationGoalTemp = durationGoal*60*1.0f;

        //date是yyyyMMdd
        List<WatchSportsDataGroupModelOfDay> sportDetails = DBHelper.getWatchSportsDataGroupModelOfDayQueryBuilder().list();

        if(!CollectionUtils.isEmpty(sportDetails))
        {
            for(WatchSportsDataGroupModelOfDay sportDetail:sportDetails)
            {
                //1.计算目标时间和当前时间的比例
                //1)获取当前时间比例
                float per = sportDetail.getTotalDuration()/durationGoalTemp;
                per *= 100;
                int intPer = (int)per;
                if(intPer > 100)
                {
                    intPer = 100;
                }
                durationMap.put(sportDetail.getYyyyMMdd(), intPer);
            }
        }
    }


    /**
     * 初始化站立信息
     */
    public static void initStandMap()
    {
        // The same rebuild pattern as initCaloryMap, using the stand goal.
        standMap = new HashMap<>();

        //目标站立次数
        int standGoal = DeviceUtils.getStandGoal();

        float standGoalTemp = standGoal*1.0f;

        List<SportStandGroupModel> sportDetails = DBHelper.getSportStandGroupModelQueryBuilder().list();

        if(!CollectionUtils.isEmpty(sportDetails))
        {
            for(SportStandGroupModel sportDetail:sportDetails)
            {
                //计算当前站立次数和目标的比例
                float per = sportDetail.getTotalCount()/standGoalTemp;
                per *= 100;
                int intPer = (int)per;
                if(intPer > 100)
                {
                    intPer = 100;
                }
                standMap.put(sportDetail.getDateStrIndex(), intPer);
            }
        }
    }

    /**
     * 根据日期创建每小时一项的list
     */
    public static List<BarEntry> createHourlyEntries(Date date) {


        List<BarEntry> entries = new ArrayList<>();


        // The x value equals the hour, so list index and hour match; addSportDuration depends on
        // this.
        for (int hour = 0; hour < 24; hour++) {

            // The time is taken in the default time zone, and the minute and second are zeroed to
            // mark the top of each hour.
            Calendar cal = Calendar.getInstance();

            cal.setTime(date);

            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            Date entryTime = cal.getTime();
            BarEntry entry = new BarEntry(hour,0f);
            entry.e(entryTime);
            entries.add(entry);
        }
        return entries;
    }


    /**
     * Treats the model's date as the end time and its duration in seconds, then adds those seconds
     * to the hourly entries it spans. res must be the 24-entry list from createHourlyEntries.
     * Example: ending at 10:20:00 after 5400 s gives a start of 08:50:00, so hour 8 gets 600, hour
     * 9 gets 3600 and hour 10 gets 1200.
     */
    public static void addSportDuration(List<BarEntry> res, WatchSportsDataModel model)
    {
        Date endDate = model.getDate();
        int durationS =  model.getDuration();

        //1.计算开始时间
        Date startDate = addSeconds(endDate,0-durationS);

        //2.非同一天，设置为这一天的起始时间
        if(!DateUtils.isSameDay(startDate, endDate))
        {
            // A workout that started before midnight is clipped: ending at 00:30 after 3600 s
            // counts only 1800 s.
            startDate = DateUtils.getStartOfDay(endDate);
        }


        int startIndex = getHourOfDay(startDate);
        int endIndex = getHourOfDay(endDate);

        if(startIndex != endIndex)
        {
            int times = endIndex-startIndex;

            // The bound is inclusive, so both the start and end hours are visited, and full hours
            // in between get 3600.
            for(int i = 0;i <= times;i++)
            {
                BarEntry entry = res.get(startIndex+i);

                //2.需要修改的数量
                int durationTemp = 3600;

                //3.计算每一个的数量
                if(i == 0)
                {
                    //当前开始时间的分钟比例
                    int mu = CalendarUtils.getField(startDate,Calendar.MINUTE);
                    int s = CalendarUtils.getField(startDate,Calendar.SECOND);

                    mu = mu*60+s;
                    // The first hour gets what remains after the start's minutes and seconds.
                    durationTemp = durationTemp-mu;
                }else if(i == times)
                {
                    //当前结束的分钟比例
                    int mu = CalendarUtils.getField(endDate,Calendar.MINUTE);
                    int s = CalendarUtils.getField(endDate,Calendar.SECOND);

                    mu = mu*60+s;
                    // The last hour gets only the part up to the end's minutes and seconds; an end
                    // exactly on the hour adds 0.
                    durationTemp = mu;
                }

                float oldY = entry.c();

                // The value read into oldY plus this hour's seconds is written back, so several
                // workouts accumulate in the same bar.
                float newY = oldY+durationTemp;

                entry.f(newY);
            }
        }else
        {
            // When start and end fall in the same hour, the time from the (clipped) start to the
            // end goes into that bar.
            BarEntry entry = res.get(endIndex);

            float oldY = entry.c();

            // Integer division of milliseconds by 1000 drops fractions of a second; for example,
            // 10:30 to 10:40 adds 600.
            float newY = oldY+(endDate.getTime()-startDate.getTime())/1000;

            entry.f(newY);
        }
    }


    /**
     * 根据日期和秒偏移
     */
    public static Date addSeconds(Date date,int duration) {

        Calendar cal = Calendar.getInstance();

        cal.setTime(date);

        int originSecond = cal.get(Calendar.SECOND);

        // Calendar is lenient by default and rolls overflowing or negative seconds into minutes,
        // hours and days: 10:20:30 with −5400 becomes 08:50:30.
        cal.set(Calendar.SECOND, originSecond+duration);

        return cal.getTime();

    }


    /**
     * 获取日期的小时
     */
    public static int getHourOfDay(Date date)
    {
        // Returns 0 to 23 in the default time zone, used directly as a list index.
        return CalendarUtils.getField(date,Calendar.HOUR_OF_DAY);
    }

}
