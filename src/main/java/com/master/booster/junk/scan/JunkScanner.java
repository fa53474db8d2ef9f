package com.master.booster.junk.scan;

import com.master.booster.thread.ThreadUtils;

/**
 * Starts junk scans.
 */
public class JunkScanner {
    private static JunkScanner instance;

    /**
     * Synchronized, so threads calling at once share one instance.
     */
    public static synchronized JunkScanner getInstance() {
        if (instance == null) {
            instance = new JunkScanner();
        }
        return instance;
    }

    /**
     * Creates a CleanManager for the listener and starts its scan in the background. The scan is
     * started from the main thread's queue, so the caller holds the manager before any callback.
     * The two flags have no meaning in their callers, which both pass false.
     */
    public CleanManager createCleanManager(ScanStateListener listener, boolean flag1, boolean flag2) {
        final CleanManager manager = new CleanManager(listener);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // A new thread for each scan; stop() on the manager ends it early.
                new Thread(manager, "junk-scan").start();
            }
        }, 0);
        return manager;
    }
}
