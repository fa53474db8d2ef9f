package com.master.booster.ui;

import android.os.Bundle;

/**
 * The memory boost screen: a plain screen with its title.
 */
public class MemBoostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is the whole content; no layout is inflated.
        showTitle();
    }
}
