package com.master.booster.junk.category.impl;

import com.apps.all.cleaner.master.R;
import com.master.booster.junk.model.ScanType;

/**
 * Running apps, whose memory is freed.
 */
public class AppMemoryJunk extends JunkCategory {
    public AppMemoryJunk() {
        // Takes only APP_MEM items: running apps, which have no file.
        super(R.string.junk_app_memory, ScanType.APP_MEM);
    }
}
