package xfkj.fitpro.activity.watchTheme.watchTheme3;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.legend.FitproMax.app.android.R;

/**
 * The watch-face home: "my faces" (the band's faces) and the server's groups, one row each.
 */
public class WatchTheme3Activity extends WatchTheme3BaseActivity<Object> {
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_theme3;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle(R.string.face_title);
        recyclerView = findViewById(R.id.rv_watch_theme3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setListeners() {
    }
}
