/*
 * Records one drink. The constructor stores time, amount and day exactly as given, with no check
 * that the day string matches the date; id stays null until assigned elsewhere.
 */
package xfkj.fitpro.model.drink;

import java.util.Date;

/**
 * One drink: its time, amount and day (yyyyMMdd).
 */
public class DrinkModel {
    private Long id;
    private Date date;
    private int amount;
    private String day;

    public DrinkModel() {
    }

    public DrinkModel(Date date, int amount, String day) {
        this.date = date;
        this.amount = amount;
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "DrinkModel{id=" + id + ", date=" + date + ", amount=" + amount + ", day=" + day + "}";
    }
}
