/*
 * Pairs a day with its drinks. The list is kept as passed, not copied, so changes made through
 * getDrinkModels or by the caller show up in this object.
 */
package xfkj.fitpro.model.drink;

import java.util.List;

/**
 * The drinks of one day (yyyyMMdd).
 */
public class DrinkModelOfDay {
    private final String day;
    private final List<DrinkModel> drinkModels;

    public DrinkModelOfDay(String day, List<DrinkModel> drinkModels) {
        this.day = day;
        this.drinkModels = drinkModels;
    }

    public List<DrinkModel> getDrinkModels() {
        return drinkModels;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when the list passed in was null.
        return "DrinkModelOfDay{day=" + day + ", drinks=" + drinkModels.size() + "}";
    }
}
