package com.master.booster.junk.scan;

import com.master.booster.junk.model.ScanSession;

/**
 * A running or ended scan.
 */
public interface ScanTask {
    /**
     * The findings of this scan, filled while it runs.
     */
    ScanSession getSession();

    /** Ends the scan; silent leaves out the finished callback, the caller then shows the result. */
    void stop(boolean silent);
}
