package com.master.booster.ui;

import android.os.Bundle;

/**
 * The CPU cooler screen: a plain screen with its title.
 */
public class CpuCoolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is the whole content; no layout is inflated.
        showTitle();
    }
}
