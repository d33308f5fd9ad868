/*
 * Holds one sleep stretch set through setters; its end time stays null until calculate runs.
 */
package unnamed;

import java.util.Date;

/**
 * A stretch of sleep of one type; calculate() works out where it ends.
 */
public class SleepSegment {
    private int duration;
    private int type;
    private Date startTime;
    private Date endTime;

    public void setDuration(int minutes) {
        this.duration = minutes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void calculate() {
        // The minutes are multiplied as a long, so large durations cannot overflow int: a 22:00
        // start with 90 minutes adds 5,400,000 ms and ends at 23:30. A null start time throws.
        endTime = new Date(startTime.getTime() + duration * 60_000L);
    }
}
