/*
 * One sleep record: device, start time, type code and duration. The four-argument constructor
 * leaves id null, and type is an unchecked int, so any value is stored.
 */
package xfkj.fitpro.model.sleep;

import java.util.Date;

/**
 * One sleep segment recorded by the band.
 */
public class SleepModel {
    private Long id;
    private String devid;
    private Date date;
    private int type;
    private int duration;

    public SleepModel() {
    }

    public SleepModel(String devid, Date date, int type, int duration) {
        this.devid = devid;
        this.date = date;
        this.type = type;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "SleepModel{id=" + id + ", devid=" + devid + ", date=" + date + ", type=" + type + ", duration=" + duration + "}";
    }
}
