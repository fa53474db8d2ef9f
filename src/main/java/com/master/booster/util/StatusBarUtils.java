package com.master.booster.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;

public class StatusBarUtils {

    /**
     * On Lollipop and later, colours the status bar for a drawer layout: the colour with black of
     * the given alpha (0–255) over it, set on the window and as the drawer's status bar background.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // Alpha 51 keeps 0.8 of each channel, so a red of 200 becomes 160; alpha 255 gives black.
        float keep = 1 - alpha / 255f;
        // The added 0.5 rounds to the nearest value.
        int statusColor = Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
        activity.getWindow().setStatusBarColor(statusColor);
        drawerLayout.setStatusBarBackgroundColor(statusColor);
    }
}
