package com.master.booster.manager.ad;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's manager: it takes the ad requests and shows no ad.
 */
public class AdManager {
    private static AdManager instance;

    /** What a caller hears of an ad; the stand-in never loads one. */
    public interface AdLoadListener {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Context context, int position, View adView, boolean card, int adId, AdLoadListener listener) {
    }

    public void destroy() {
    }
}
