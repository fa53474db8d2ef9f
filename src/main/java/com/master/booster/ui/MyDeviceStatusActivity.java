package com.master.booster.ui;

import android.os.Bundle;

/**
 * The device status screen: a plain screen with its title.
 */
public class MyDeviceStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title view is the whole content; no layout is inflated.
        showTitle();
    }
}
