/*
 * Runs one junk scan on a background thread and reports to a ScanStateListener. It counts three
 * fixed steps plus one per top-level storage entry, adds found items to a ScanSession, and turns
 * each finished step into a percent. Cache and thumbnail folders are added whole and put in
 * claimed, so the later storage walk skips them. stop() sets volatile flags that every loop
 * checks; run() then reports stopped instead of the final sizes. clean() works apart from the
 * scan, deleting files or killing apps for a given list on its own thread.
 */
package com.master.booster.junk.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import com.master.booster.BoostApplication;
import com.master.booster.junk.model.JunkItem;
import com.master.booster.junk.model.ScanSession;
import com.master.booster.junk.model.ScanType;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One scan of the running apps and the external storage for junk, and the cleaning of what the
 * user picked from it.
 */
public class CleanManager implements ScanTask, Runnable {
    private final ScanStateListener listener;
    private final ScanSession session = new ScanSession();
    /**
     * Folders already added whole. walk() matches against them by File equality, which compares
     * paths.
     */
    private final Set<File> claimed = new HashSet<>();
    private volatile boolean stopped;
    private volatile boolean silent;
    /**
     * step and steps are used only from run()'s thread.
     */
    private int step;
    private int steps;

    CleanManager(ScanStateListener listener) {
        this.listener = listener;
    }

    @Override
    public ScanSession getSession() {
        return session;
    }

    @Override
    public void stop(boolean silent) {
        // silent is written before the volatile stopped, so a scan thread that sees stopped also
        // sees this silent value.
        this.silent = silent;
        stopped = true;
    }

    /**
     * The scan, on its own thread: running apps, app caches, thumbnails, then one walk of the
     * storage for temp, log and APK files and empty folders.
     */
    @Override
    public void run() {
        listener.onScanStart();
        File root = Environment.getExternalStorageDirectory();
        File[] entries = root.listFiles();
        // With 20 top-level entries this gives 23 steps: apps, caches and thumbnails, then one per
        // entry walked. If listing the root fails, only the three fixed steps remain.
        steps = 3 + (entries == null ? 0 : entries.length);
        scanRunningApps();
        typeScanned(ScanType.APP_MEM, "");
        File[] appDirs = new File(root, "Android/data").listFiles();
        // Stopping ends this loop before the next folder, but a folder already started is still
        // summed.
        for (int i = 0; appDirs != null && i < appDirs.length && !stopped; i++) {
            addFolder(ScanType.APP_TRASH_FILE, appDirs[i].getName(), new File(appDirs[i], "cache"));
        }
        typeScanned(ScanType.APP_TRASH_FILE, "Android/data");
        addFolder(ScanType.THUMBNAIL, ".thumbnails", new File(root, "DCIM/.thumbnails"));
        typeScanned(ScanType.THUMBNAIL, "DCIM");
        for (int i = 0; entries != null && i < entries.length && !stopped; i++) {
            walk(entries[i]);
            progress(entries[i].getPath());
        }
        // A stopped scan skips the final per-type sizes and the 100 percent report. A silent stop
        // also skips onScanFinished.
        if (stopped) {
            listener.onScanStopped();
            if (!silent) {
                listener.onScanFinished();
            }
        } else {
            // The four types found by the single walk are reported together only here, after the
            // walk has ended.
            listener.onScanItemUpdate(ScanType.TEMP_FILE, session.getSize(ScanType.TEMP_FILE));
            listener.onScanItemUpdate(ScanType.LOG_FILE, session.getSize(ScanType.LOG_FILE));
            listener.onScanItemUpdate(ScanType.EMPTY_FOLDER, session.getSize(ScanType.EMPTY_FOLDER));
            listener.onScanItemUpdate(ScanType.APK_FILE, session.getSize(ScanType.APK_FILE));
            listener.onScanProgressUpdate(root.getPath(), 100, session.getTotalSize());
            listener.onScanFinished();
        }
        // onScanIdle comes last on both paths.
        listener.onScanIdle();
    }

    /** Deletes the picked files and folders and kills the picked apps, in the background. */
    public void clean(Context context, final List<JunkItem> items) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkItem item : items) {
                    // A null file marks an APP_MEM item, whose name is the package to kill.
                    if (item.getFile() == null) {
                        manager.killBackgroundProcesses(item.getName());
                    } else {
                        delete(item.getFile());
                    }
                }
            }
        }, "junk-clean").start();
    }

    private void scanRunningApps() {
        // Needs BoostApplication.onCreate to have run, or this context is null.
        Context context = BoostApplication.getInstance();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size() && !stopped; i++) {
            ActivityManager.RunningAppProcessInfo process = processes.get(i);
            // Cuts a process name at its first colon, so "pkg:remote" gives "pkg". This app's own
            // processes are skipped. A package with several processes gives one item per process.
            String packageName = process.processName.split(":")[0];
            if (packageName.equals(context.getPackageName())) {
                continue;
            }
            Debug.MemoryInfo[] memory = manager.getProcessMemoryInfo(new int[]{process.pid});
            // getTotalPss is in KB, so ×1024 gives bytes. A missing result counts as 0.
            long size = memory == null || memory.length == 0 ? 0 : memory[0].getTotalPss() * 1024L;
            session.add(new JunkItem(ScanType.APP_MEM, packageName, null, size));
        }
    }

    /** Adds a folder that holds something as one item, and keeps the walk out of it. */
    private void addFolder(ScanType type, String name, File folder) {
        long size = sizeOf(folder);
        // Folders whose contents sum to 0 are neither added nor claimed, so the walk still enters
        // them and may report them as empty folders.
        if (size > 0 && !stopped) {
            claimed.add(folder);
            session.add(new JunkItem(type, name, folder, size));
        }
    }

    private void walk(File file) {
        // Checked on every file, so a claimed folder is skipped however deep it lies.
        if (stopped || claimed.contains(file)) {
            return;
        }
        // listFiles returns null for a plain file and also for an unreadable folder. That folder
        // is then matched by its name like a file.
        File[] children = file.listFiles();
        if (children != null) {
            if (children.length == 0) {
                // An empty folder becomes a zero-size item and adds nothing to any size.
                session.add(new JunkItem(ScanType.EMPTY_FOLDER, file.getName(), file, 0));
            }
            for (File child : children) {
                walk(child);
            }
            return;
        }
        // Lower-cased in a fixed locale, so "A.LOG" counts as a log file whatever the default
        // locale is.
        String name = file.getName().toLowerCase(Locale.US);
        ScanType type = name.endsWith(".tmp") ? ScanType.TEMP_FILE : name.endsWith(".log") ? ScanType.LOG_FILE
                : name.endsWith(".apk") ? ScanType.APK_FILE : null;
        if (type != null) {
            session.add(new JunkItem(type, file.getName(), file, file.length()));
        }
    }

    private void typeScanned(ScanType type, String desc) {
        if (!stopped) {
            listener.onScanItemUpdate(type, session.getSize(type));
            progress(desc);
        }
    }

    /** Reports one more step done; 100 percent is left for the end of the scan. */
    private void progress(String desc) {
        step++;
        // Scales to 0–99: with 23 steps, step 3 gives 3*99/23 = 12. steps is at least 3, so there
        // is no division by zero.
        listener.onScanProgressUpdate(desc, step * 99 / steps, session.getTotalSize());
    }

    private static long sizeOf(File file) {
        // A plain file, or a folder that cannot be listed, gives its own length(). A folder gives
        // the sum of its contents.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a non-empty folder. Failed deletes are
        // ignored.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
