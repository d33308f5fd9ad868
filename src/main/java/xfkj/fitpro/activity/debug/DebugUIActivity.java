/*
 * Drives a UI debug screen. Three buttons each set one ring of a progress view to a random value,
 * and a fourth resets all three rings to zero. On startup it draws a sleep chart from fixed test
 * segments that each work out their derived values before the chart receives them.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.CalendarUtils;
import unnamed.DebugUIBinding;
import unnamed.SleepSegment;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.utils.SleepUtils;

public class DebugUIActivity extends NewBaseActivity<DebugUIBinding> {
    @Override
    public void initListeners() {

    }

    public void onClickAnim1(View view) {
        binding.progressView.setCircleView1Progress(randomProgress());
    }

    public void onClickAnim2(View view) {
        binding.progressView.setCircleView2Progress(randomProgress());
    }

    public void onClickAnim3(View view) {
        binding.progressView.setCircleView3Progress(randomProgress());

    }


    /**
     * Resets all three rings together, with zero for each.
     */
    public void onClickAnimInit(View view) {
        binding.progressView.resetAnimation(0, 0, 0);

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        loadSleepTestData();
    }

    /**
     * nextInt(100) returns 0 to 99 inclusive, so the result already lies within the 0 to 100 range
     * the checks below enforce.
     */
    private int randomProgress() {
        Random random = new Random();
        int nextInt = random.nextInt(100);
        if (nextInt < 0) {
            nextInt = 0;
        }

        if (nextInt > 100) {
            nextInt = 100;
        }
        return nextInt;


    }


    /**
     * Segments are listed in start order. Read as minutes, each duration ends where the next
     * segment begins: 00:00 plus 30 is 00:30, 00:30 plus 120 is 02:30, 03:00 plus 30 is 03:30,
     * 03:30 plus 21 is 03:51, and 03:51 plus 10 is 04:01.
     */
    private void loadSleepTestData() {
        List<SleepSegment> datas = new ArrayList<>();

        SleepSegment segment = new SleepSegment();
        segment.setDuration(30);
        segment.setType(SleepUtils.SleepType.WAKE_UP.getSleepType());
        segment.setStartTime(CalendarUtils.parseDate("2024-12-05 00:00:00"));

        SleepSegment segment2 = new SleepSegment();
        segment2.setDuration(120);
        segment2.setType(SleepUtils.SleepType.DEEP.getSleepType());
        segment2.setStartTime(CalendarUtils.parseDate("2024-12-05 00:30:00"));

        SleepSegment segment3 = new SleepSegment();
        segment3.setDuration(30);
        segment3.setType(SleepUtils.SleepType.LIGHT.getSleepType());
        segment3.setStartTime(CalendarUtils.parseDate("2024-12-05 02:30:00"));


        // segment3 ends at 02:30 plus 30, which is 03:00, so this wake segment follows it with no
        // gap.
        SleepSegment wakeSegment = new SleepSegment();
        wakeSegment.setStartTime(CalendarUtils.parseDate("2024-12-05 03:00:00"));
        wakeSegment.setDuration(30);
        wakeSegment.setType(SleepUtils.SleepType.WAKE_UP.getSleepType());

        SleepSegment lightSegment = new SleepSegment();
        lightSegment.setStartTime(CalendarUtils.parseDate("2024-12-05 03:30:00"));
        lightSegment.setDuration(21);
        lightSegment.setType(SleepUtils.SleepType.LIGHT.getSleepType());

        SleepSegment wakeSegment2 = new SleepSegment();
        wakeSegment2.setStartTime(CalendarUtils.parseDate("2024-12-05 03:51:00"));
        wakeSegment2.setDuration(10);
        wakeSegment2.setType(SleepUtils.SleepType.WAKE_UP.getSleepType());

        SleepSegment deepSegment2 = new SleepSegment();
        // Starts where wakeSegment2 ends and runs 30 minutes to 04:31, the end of the chart data.
        deepSegment2.setStartTime(CalendarUtils.parseDate("2024-12-05 04:01:00"));
        deepSegment2.setDuration(30);
        deepSegment2.setType(SleepUtils.SleepType.DEEP.getSleepType());

        datas.add(segment);
        datas.add(segment2);
        datas.add(segment3);
        datas.add(wakeSegment);
        datas.add(lightSegment);
        datas.add(wakeSegment2);
        datas.add(deepSegment2);
        // Each segment must run calculate before the chart gets the list, so the chart sees the
        // derived values rather than only start, duration and type.
        for (SleepSegment segment1 : datas) {
            segment1.calculate();
        }
        binding.sleepChart.setData(datas);
    }

}
