package xfkj.fitpro.activity.watchTheme.watchTheme3;

/** Base of the watch-face screens built from a layout id (bound with ButterKnife). */
public abstract class WatchTheme3BaseShowActivity extends WatchTheme3BaseActivity<Object> {
}
