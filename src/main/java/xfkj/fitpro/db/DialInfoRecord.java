/*
 * Row of table DIAL_INFO: a device id and that device's dial info as JSON.
 */
package xfkj.fitpro.db;

/**
 * The dial info of a device, as JSON.
 */
public class DialInfoRecord {
    private Long id;
    private String devId;
    private String json;

    /**
     * EntityDao.readEntity creates entities through this no-argument constructor.
     */
    public DialInfoRecord() {
    }

    public DialInfoRecord(String devId, String json) {
        this.devId = devId;
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "DialInfoRecord{id=" + id + ", devId=" + devId + ", json=" + json + "}";
    }
}
