package com.master.booster.ui;

import android.os.Bundle;

/**
 * The CPU cooler screen, which the first commit does not hold: a plain screen with its title.
 */
public class CpuCoolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle();
    }
}
