package com.master.booster.junk.scan;

import com.master.booster.junk.model.ScanType;

/**
 * What a scan reports as it goes. Called from the scan's background thread.
 */
public interface ScanListener {
    /** desc is what is being scanned, percent 0 to 100, size what is found so far. */
    void onScanProgressUpdate(String desc, int percent, long size);

    /** The size found of one type, once that type is scanned. */
    void onScanItemUpdate(ScanType type, long size);
}
