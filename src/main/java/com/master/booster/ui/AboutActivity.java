package com.master.booster.ui;

import android.os.Bundle;

/**
 * The about screen, which the first commit does not hold: a plain screen with its title.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle();
    }
}
