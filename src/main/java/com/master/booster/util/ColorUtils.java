package com.master.booster.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The status bar's shade of a colour: each RGB channel × 0.8, fully opaque.
     */
    public static int toStatusColor(int color) {
        // The alpha is dropped and each channel truncated, e.g. 255 gives 204 and 101 gives 80.
        return Color.rgb((int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
    }
}
