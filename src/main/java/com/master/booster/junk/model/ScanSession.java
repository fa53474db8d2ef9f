package com.master.booster.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What one scan found. The scan adds items as it goes; start() takes what is found by then, which
 * getCurrentItems() hands to the categories.
 */
public class ScanSession {
    /**
     * Grows while the scan runs; the methods are synchronized because the scan thread adds while
     * other threads read sizes.
     */
    private final List<JunkItem> found = new ArrayList<>();
    private List<JunkItem> current = new ArrayList<>();

    public synchronized void add(JunkItem item) {
        found.add(item);
    }

    public synchronized long getTotalSize() {
        long total = 0;
        for (JunkItem item : found) {
            total += item.getSize();
        }
        return total;
    }

    /** Size of the items of one type found so far. */
    public synchronized long getSize(ScanType type) {
        long total = 0;
        for (JunkItem item : found) {
            if (item.getType() == type) {
                total += item.getSize();
            }
        }
        return total;
    }

    /** Starts handing out the findings: what is found by now is what getCurrentItems() gives. */
    public synchronized void start() {
        // A copy, so later add calls do not change what the categories are given.
        current = new ArrayList<>(found);
    }

    public synchronized List<JunkItem> getCurrentItems() {
        // Empty until start() is called.
        return current;
    }
}
