/*
 * Caches the weighings in one list that resetWeightModelList refills from DBHelper.getAllWeights.
 * getWeightModelList returns that same list, so holders see each refill in place; it is empty
 * until the first reset.
 */
package xfkj.fitpro.model.weight;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.db.DBHelper;

/**
 * The weighings, as last read from the database.
 */
public class WeightMannagerModel {
    private final List<WeightModel> weightModelList = new ArrayList<>();

    /** Reads the weighings from the database again. */
    public void resetWeightModelList() {
        weightModelList.clear();
        weightModelList.addAll(DBHelper.getAllWeights());
    }

    public List<WeightModel> getWeightModelList() {
        return weightModelList;
    }
}
