package com.master.booster.junk.scan;

/**
 * A scan's progress and its changes of state. Called from the scan's background thread.
 */
public interface ScanStateListener extends ScanListener {
    /**
     * The first callback of a scan, sent before any progress.
     */
    void onScanStart();

    /**
     * Also sent after a stop that is not silent.
     */
    void onScanFinished();

    /** The scan was stopped before it finished. */
    void onScanStopped();

    /** The scan has ended, finished or stopped. */
    default void onScanIdle() {
    }
}
