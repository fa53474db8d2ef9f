package com.master.booster.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

/**
 * The app's screens: support fragments and permission requests come with FragmentActivity.
 */
public class BaseActivity extends FragmentActivity {

    /** Fills a screen that has no content of its own with its title. */
    protected void showTitle() {
        TextView title = new TextView(this);
        title.setText(getTitle());
        title.setTextSize(20);
        // setPadding takes raw pixels while setTextSize takes sp, so the padding does not scale
        // with density.
        title.setPadding(48, 48, 48, 48);
        setContentView(title);
    }
}
