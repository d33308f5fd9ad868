/*
 * Holds one activity record with calories, sport type, distance, steps, heart rate and time. The
 * six-argument constructor takes no device id, so setDevid must be called to tie the record to a
 * device, and id stays null until assigned elsewhere. Its kcal, distance and steps getters match
 * the three totals SportDetialsGroup keeps.
 */
package xfkj.fitpro.model.sportDetails;

import java.util.Date;

/**
 * One stretch of activity counted by the band.
 */
public class SportDetailsModel {
    private Long id;
    private String devid;
    private Date date;
    private int kcal;
    private int sportType;
    private int distance;
    private int steps;
    private int heartRate;

    public SportDetailsModel() {
    }

    /**
     * The order is kcal, sportType, distance, steps, heartRate, date. The five ints share one
     * type, so swapped arguments compile without error.
     */
    public SportDetailsModel(int kcal, int sportType, int distance, int steps, int heartRate, Date date) {
        this.kcal = kcal;
        this.sportType = sportType;
        this.distance = distance;
        this.steps = steps;
        this.heartRate = heartRate;
        this.date = date;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevid() {
        return devid;
    }

    public Date getDate() {
        return date;
    }

    public int getKcal() {
        return kcal;
    }

    public int getDistance() {
        return distance;
    }

    public int getSteps() {
        return steps;
    }

    @Override
    public String toString() {
        return "SportDetailsModel{id=" + id + ", devid=" + devid + ", date=" + date + ", kcal=" + kcal + ", sportType=" + sportType + ", distance=" + distance + ", steps=" + steps + ", heartRate=" + heartRate + "}";
    }
}
