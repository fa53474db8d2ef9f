/*
 * Wraps one SharedPreferences file, named after the package plus "_preferences", behind a
 * process-wide instance, with a typed getter and setter per key. Every setter uses apply(), which
 * updates memory at once and writes to disk later. Unset numbers read 0, unset booleans false and
 * the clean text null.
 */
package com.master.booster.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.master.booster.BoostApplication;

/**
 * The app's stored settings and counters, kept in its default SharedPreferences file.
 */
public class AppPrefs {
    private static AppPrefs instance;
    /**
     * Always the application context. getInstance compares it to decide whether to rebuild.
     */
    private final Context context;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance() {
        // Works only after BoostApplication.onCreate has set its instance. Before that the context
        // is null and the call throws.
        return getInstance(BoostApplication.getInstance());
    }

    /**
     * The instance is re-created when the application context changes, so a new Application
     * (as in each Robolectric test) never sees stale preferences.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppPrefs(appContext);
        }
        return instance;
    }

    public long getFirstLaunchTime() {
        // 0 means never set, which BoostApplication uses to store the first launch only once.
        return prefs.getLong("first_launch_time", 0);
    }

    public void setFirstLaunchTime(long time) {
        prefs.edit().putLong("first_launch_time", time).apply();
    }

    public long getLastCleanTime() {
        return prefs.getLong("last_clean_time", 0);
    }

    public void setCleanTime(long time) {
        // Writes the key that getLastCleanTime reads.
        prefs.edit().putLong("last_clean_time", time).apply();
    }

    public long getJunkSize() {
        return prefs.getLong("junk_size", 0);
    }

    public void setJunkSize(long size) {
        prefs.edit().putLong("junk_size", size).apply();
    }

    public boolean isCleaned() {
        return prefs.getBoolean("cleaned", false);
    }

    public void setCleaned(boolean cleaned) {
        prefs.edit().putBoolean("cleaned", cleaned).apply();
    }

    public String getLastCleanText() {
        return prefs.getString("last_clean_text", null);
    }

    public void setLastCleanText(String text) {
        prefs.edit().putString("last_clean_text", text).apply();
    }

    public int getCleanCount() {
        return prefs.getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        prefs.edit().putInt("clean_count", count).apply();
    }

    public int getSessionCount() {
        return prefs.getInt("session_count", 0);
    }

    public void setSessionCount(int count) {
        prefs.edit().putInt("session_count", count).apply();
    }

    public long getTotalCleaned() {
        return prefs.getLong("total_cleaned", 0);
    }

    public void setTotalCleaned(long total) {
        prefs.edit().putLong("total_cleaned", total).apply();
    }

    public void setLastOpenTime(long time) {
        prefs.edit().putLong("last_open_time", time).apply();
    }
}
