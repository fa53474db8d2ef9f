package com.master.booster.junk.category.impl;

import com.apps.all.cleaner.master.R;
import com.master.booster.junk.model.ScanType;

/**
 * Thumbnails, temp and log files, and empty folders.
 */
public class MiscJunk extends JunkCategory {
    public MiscJunk() {
        // Four types in one group, so its size is their sum.
        super(R.string.junk_misc, ScanType.THUMBNAIL, ScanType.TEMP_FILE, ScanType.LOG_FILE, ScanType.EMPTY_FOLDER);
    }
}
