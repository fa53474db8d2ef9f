/*
 * Sets up the home layout and adds the two fragments only on a fresh start. On re-creation the
 * fragment manager restores them, and adding them again would duplicate them.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.apps.all.cleaner.master.R;

/**
 * The home screen: MainPageFragment as its content, MeFragment in the drawer.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and null before it.
     */
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new MainPageFragment())
                    .add(R.id.drawer_container, new MeFragment())
                    .commit();
        }
    }
}
