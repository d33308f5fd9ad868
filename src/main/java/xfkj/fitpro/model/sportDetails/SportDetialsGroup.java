/*
 * Keeps kcal, distance and step totals for one device and day. The two-argument constructor fixes
 * device and day and leaves every total at 0.
 */
package xfkj.fitpro.model.sportDetails;

/**
 * The sport details of one device and day, summed.
 */
public class SportDetialsGroup {
    private Long id;
    private String devid;
    private String day;
    private int kcal;
    private int distance;
    private int steps;

    public SportDetialsGroup() {
    }

    public SportDetialsGroup(String devid, String day) {
        this.devid = devid;
        this.day = day;
    }

    public int getKcal() {
        return kcal;
    }

    /**
     * Replaces the total rather than adding to it, so a caller summing records must add to getKcal
     * itself, for example setKcal(getKcal() + 120).
     */
    public void setKcal(int kcal) {
        this.kcal = kcal;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "SportDetialsGroup{id=" + id + ", devid=" + devid + ", day=" + day + ", kcal=" + kcal + ", distance=" + distance + ", steps=" + steps + "}";
    }
}
