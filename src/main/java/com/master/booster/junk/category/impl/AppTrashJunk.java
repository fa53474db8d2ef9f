/*
 * Result category that takes only APP_TRASH_FILE items, which are the per-app cache folders a scan
 * adds.
 */
package com.master.booster.junk.category.impl;

import com.apps.all.cleaner.master.R;
import com.master.booster.junk.model.ScanType;

/**
 * App caches.
 */
public class AppTrashJunk extends JunkCategory {
    public AppTrashJunk() {
        super(R.string.junk_app_trash, ScanType.APP_TRASH_FILE);
    }
}
