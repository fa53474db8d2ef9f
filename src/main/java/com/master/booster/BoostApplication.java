/*
 * Keeps the running Application in a static field, so code without a Context can reach it. It also
 * stores the first launch time once, while the stored value is still 0.
 */
package com.master.booster;

import android.app.Application;

import com.master.booster.manager.AppPrefs;

public class BoostApplication extends Application {
    private static BoostApplication instance;

    public static BoostApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPrefs prefs = AppPrefs.getInstance(this);
        if (prefs.getFirstLaunchTime() == 0) {
            prefs.setFirstLaunchTime(System.currentTimeMillis());
        }
    }
}
