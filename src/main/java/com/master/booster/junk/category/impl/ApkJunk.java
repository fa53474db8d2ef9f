/*
 * Result category that takes only APK_FILE items, titled by its string resource.
 */
package com.master.booster.junk.category.impl;

import com.apps.all.cleaner.master.R;
import com.master.booster.junk.model.ScanType;

/**
 * APK files.
 */
public class ApkJunk extends JunkCategory {
    public ApkJunk() {
        super(R.string.junk_apk, ScanType.APK_FILE);
    }
}
