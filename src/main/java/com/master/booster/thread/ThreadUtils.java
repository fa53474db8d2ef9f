package com.master.booster.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * Runs the task at once when called on the main thread, otherwise posts it to the main looper.
     */
    public static void runOnMainThread(Runnable task) {
        // Already on the main thread, so the task runs synchronously before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Posts the task to the main looper after the delay.
     */
    public static void runDelayed(Runnable task, long delayMillis) {
        // Even with a delay of 0, the task waits until the current main-thread work returns.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
