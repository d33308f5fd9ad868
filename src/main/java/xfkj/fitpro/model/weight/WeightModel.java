/*
 * One weighing with a time and an int weight, filled through setters after the no-argument
 * constructor; id stays null until assigned elsewhere.
 */
package xfkj.fitpro.model.weight;

import java.util.Date;

/**
 * One weighing.
 */
public class WeightModel {
    private Long id;
    private Date date;
    private int weight;

    public WeightModel() {
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "WeightModel{id=" + id + ", date=" + date + ", weight=" + weight + "}";
    }
}
