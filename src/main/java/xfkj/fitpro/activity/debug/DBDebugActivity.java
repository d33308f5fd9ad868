/*
 * Provides a debug screen for the local database. Insert handlers write one randomised drink or
 * weight record. Query handlers either log what they read or turn each row into its toString text
 * in a single string list shown by a RecyclerView. initView must create the adapter before any
 * list query runs, because those queries clear and refill the adapter's list in place. Each row
 * holder gets its text view from the generated view binding.
 */
package xfkj.fitpro.activity.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.legend.FitproMax.app.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.CalendarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import unnamed.DBDebugBinding;

import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.drink.DrinkModel;
import xfkj.fitpro.model.drink.DrinkModelOfDay;
import xfkj.fitpro.model.sportDetails.SportDetailsModel;
import xfkj.fitpro.model.sportDetails.SportDetialsGroup;
import xfkj.fitpro.model.stand.SportStandModel;
import xfkj.fitpro.model.weight.WeightMannagerModel;
import xfkj.fitpro.model.weight.WeightModel;

public class DBDebugActivity extends NewBaseActivity<DBDebugBinding> {
    /**
     * Created in initView and reused by every list query; its backing list is the one the queries
     * mutate.
     */
    private MyAdapter adapter;


    @Override
    public void initListeners() {

    }


    /**
     * Stores one drink entry stamped with the current time. The random amount lies in 0 to 99, and
     * the day key comes from formatting the same instant as yyyyMMdd, so the record groups under
     * today.
     */
    public void insertDrinkRescord(View view) {
        Date now = CalendarUtils.now();
        DrinkModel drinkModel = new DrinkModel(now, new Random().nextInt(100), CalendarUtils.formatDate(now, new SimpleDateFormat("yyyyMMdd")));
        DBHelper.saveDrink(drinkModel);
    }

    /**
     * Saves one weight entry dated now, with a random weight from 0 to 999.
     */
    public void insertWeight(View view) {
        WeightModel weightModel = new WeightModel();
        weightModel.setDate(CalendarUtils.now());
        weightModel.setWeight(new Random().nextInt(1000));
        DBHelper.insertLastWeight(weightModel);
    }

    /**
     * Logs each day's summary followed by its drink entries. It returns at once when there are no
     * days and skips any day without entries.
     */
    public void queryDrinkRescord(View view) {
        List<DrinkModelOfDay> allDrinkofDay = DBHelper.getAllDrinkofDay();
        if (CollectionUtils.isEmpty(allDrinkofDay)) return;
        for (DrinkModelOfDay drinkModelOfDay : allDrinkofDay) {
            Log.i(TAG, drinkModelOfDay.toString());
            List<DrinkModel> drinkModels = drinkModelOfDay.getDrinkModels();
            if (CollectionUtils.isEmpty(drinkModels)) continue;
            for (DrinkModel drinkModel : drinkModels) {
                Log.i(TAG, drinkModel.toString());
            }
        }

    }


    /**
     * Clears the list before filling it, so a query with no rows leaves the screen empty rather
     * than showing the previous query's results.
     */
    public void queryStand(View view) {
        adapter.getData().clear();
        List<SportStandModel> sportStandModelModels = DBHelper.getSportStandModelModels();
        if (!CollectionUtils.isEmpty(sportStandModelModels)) {
            for (SportStandModel sportStandModel : sportStandModelModels) {
                adapter.getData().add(sportStandModel.toString());
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void querySteps(View view) {
        adapter.getData().clear();
        List<SportDetailsModel> allSportsDetails = DBHelper.getAllSportsDetails();
        if (!CollectionUtils.isEmpty(allSportsDetails)) {
            for (SportDetailsModel sportDetailsModel : allSportsDetails) {
                adapter.getData().add(sportDetailsModel.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void queryStepsGroup(View view) {
        adapter.getData().clear();
        // Runs the group query builder directly and lists every group it returns, with no extra
        // conditions added here.
        List<SportDetialsGroup> list = DBHelper.getSportsDetailsGroupQueryBuilder().list();
        if (!CollectionUtils.isEmpty(list)) {
            for (SportDetialsGroup sportDetailsModel : list) {
                adapter.getData().add(sportDetailsModel.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the manager's weight list before reading it, then logs each entry; nothing is shown
     * on screen.
     */
    public void queryWeight(View view) {
        WeightMannagerModel weightTask = DBHelper.getWeightTask();
        weightTask.resetWeightModelList();
        List<WeightModel> weightModelList = weightTask.getWeightModelList();
        for (WeightModel weightModel : weightModelList) {
            Log.i(TAG, "queryWeight:" + weightModel);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts with an empty, mutable list so the query handlers can add and clear items.
        adapter = new MyAdapter(new ArrayList<String>());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Every row uses the same item layout whatever the position, and each item is a ready-made
     * display string.
     */
    public class MyAdapter extends BaseRecyclerAdapter<String> {

        public MyAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public BaseViewHolder<String> createViewHolder(View itemView, int viewType) {
            return new MyHolder(itemView);
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.item_db_debug_layout;
        }


        /**
         * Its tvContent field is filled by the generated binding class from the row view given to
         * the constructor.
         */
        public class MyHolder extends BaseViewHolder<String> {
            @BindView(R.id.tv_content)
            TextView tvContent;

            public MyHolder(View holderView) {
                super(holderView);
            }

            @Override
            public void bindItem(String model, int position) {
                tvContent.setText(model);
            }
        }
    }
}
