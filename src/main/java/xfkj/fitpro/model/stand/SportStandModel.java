/*
 * One stand record for a device, made of a time, a device id and an int flag set through setters
 * only. The flag is not range-checked, so any int is stored.
 */
package xfkj.fitpro.model.stand;

import java.util.Date;

/**
 * A stand record: flag 1 = the user stood in that hour.
 */
public class SportStandModel {
    private Long id;
    private Date date;
    private String devid;
    private int flag;

    public SportStandModel() {
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "SportStandModel{id=" + id + ", date=" + date + ", devid=" + devid + ", flag=" + flag + "}";
    }
}
