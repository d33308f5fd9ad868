/*
 * Subclasses supply both texts; onCreate places them on a fixed layout and also uses the title as
 * the window title.
 */
package xfkj.fitpro.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.legend.FitproMax.app.android.R;

/**
 * A screen that shows a title and a text.
 */
public abstract class InfoActivity extends AppCompatActivity {
    protected abstract CharSequence getTitleText();

    protected abstract CharSequence getContentText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);
        // getTitleText is called twice, so it should return the same text each time.
        setTitle(getTitleText());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        ((TextView) findViewById(R.id.tv_content)).setText(getContentText());
    }
}
