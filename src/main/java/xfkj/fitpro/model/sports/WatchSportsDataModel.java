/*
 * Holds one sport session filled through setters: device, start time, mode, duration, heart rate
 * average, minimum and maximum, calories, distance and steps. The only constructor takes no
 * arguments, so a session is built setter by setter, and any field left out stays 0 or null. The
 * class has no getters, so its values show only in toString.
 */
package xfkj.fitpro.model.sports;

import java.util.Date;

/**
 * A sport session recorded by the band.
 */
public class WatchSportsDataModel {
    private Long id;
    private String devid;
    private Date date;
    private int sportMode;
    private int duration;
    private int avgHeartRate;
    private int totalKcal;
    private int totalKm;
    private int steps;
    /**
     * Minimum, average and maximum are set independently; nothing checks that minHeart <=
     * avgHeartRate <= maxHeart.
     */
    private int minHeart;
    private int maxHeart;

    public WatchSportsDataModel() {
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setTotalKcal(int totalKcal) {
        this.totalKcal = totalKcal;
    }

    public void setTotalKm(int totalKm) {
        this.totalKm = totalKm;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    @Override
    public String toString() {
        return "WatchSportsDataModel{id=" + id + ", devid=" + devid + ", date=" + date + ", sportMode=" + sportMode + ", duration=" + duration + ", avgHeartRate=" + avgHeartRate + ", totalKcal=" + totalKcal + ", totalKm=" + totalKm + ", steps=" + steps + ", minHeart=" + minHeart + ", maxHeart=" + maxHeart + "}";
    }
}
