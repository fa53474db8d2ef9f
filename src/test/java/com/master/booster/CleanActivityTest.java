/*
 * Runs CleanActivity on Robolectric through scan, selection, clean, back-press, permission,
 * recent-clean and notification cases. makeJunk lays out known files and one running process, and
 * fills the fields that the later assertions check. scanned grants storage, builds the screen and
 * waits until the clean button is enabled, which these tests treat as the end of the scan. The
 * assertions read the expandable list, the button and labels, the files on disk, the activity
 * manager's shadow and AppPrefs.
 */
package com.master.booster;

import android.animation.AnimationHandler;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.apps.all.cleaner.master.R;
import com.master.booster.manager.AppPrefs;
import com.master.booster.ui.CleanActivity;
import com.master.booster.util.MemoryInfo;
import com.master.booster.util.SizeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CleanActivityTest extends AppTestCase {
    /**
     * Files a clean must delete, in the order makeJunk adds them: index 0 is the app cache file
     * and index 4 the empty directory.
     */
    private final List<File> junk = new ArrayList<>();
    private File apk;
    private File kept;

    /** One of each type, 10596 bytes in all, of which the APK file is 4096; and a file that is not junk. */
    private void makeJunk() throws IOException {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A running process whose package also owns the cache folder below, so both the Running
        // Apps and App Caches groups list com.other.app.
        shadowOf(manager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.other.app", 42, null)));
        junk.add(file("Android/data/com.other.app/cache/a.bin", 3000));
        junk.add(file("DCIM/.thumbnails/t.jpg", 2000));
        junk.add(file("Download/x.tmp", 1000));
        junk.add(file("logs/y.log", 500));
        junk.add(new File(Environment.getExternalStorageDirectory(), "empty"));
        junk.get(4).mkdirs();
        apk = file("Download/z.apk", 4096);
        kept = file("Download/keep.txt", 100);
    }

    /**
     * Storage is granted before the screen is built, so the scan starts without asking for
     * permission.
     */
    private CleanActivity scanned() throws InterruptedException {
        grantStorage();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.main_clean_button).isEnabled());
        return activity;
    }

    /**
     * Builds a fresh child view from the adapter with no view to reuse. The tests uncheck the box
     * on it and expect the button's total to follow.
     */
    private static CheckBox item(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.junk_child_check);
    }

    @Test
    public void scanListsEachTypeWithItsSize() throws Exception {
        makeJunk();
        CleanActivity activity = scanned();
        int[] memory = MemoryInfo.getMemory();
        // Only the total is matched exactly, against memory[1]; the used part is matched by its
        // shape alone.
        assertTrue(text(activity, R.id.used_and_total).matches(
                "[\\d.]+[KMG]?B / " + Pattern.quote(SizeFormatter.formatSize(memory[1]))));
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View group = adapter.getGroupView(g, true, null, list);
            groups.add(((TextView) group.findViewById(R.id.junk_group_title)).getText() + " "
                    + ((TextView) group.findViewById(R.id.junk_group_size)).getText());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                items.add(g + " " + item(list, g, c).getText());
            }
        }
        // Worked sizes: caches 3000 B read as 2.9KB; other junk 2000+1000+500 = 3500 B as 3.4KB;
        // the APK 4096 B as 4KB. keep.txt is counted nowhere.
        assertEquals(Arrays.asList("Running Apps 0B", "App Caches 2.9KB", "Other Junk 3.4KB", "APK Files 4KB"), groups);
        // Sorting makes the check independent of the order of children within a group; each entry
        // starts with its group index.
        Collections.sort(items);
        assertEquals(Arrays.asList("0 com.other.app", "1 com.other.app", "2 .thumbnails", "2 empty",
                "2 x.tmp", "2 y.log", "3 z.apk"), items);
        // The sum of all groups, 10596 B, shown after two spaces.
        assertEquals("Clean  10.3KB", text(activity, R.id.main_clean_button));
        // Group 3, child 0 is z.apk; unchecking it leaves 10596 − 4096 = 6500 B, read as 6.3KB on
        // both the button and the trash label.
        item(list, 3, 0).setChecked(false);
        assertEquals("Clean  6.3KB", text(activity, R.id.main_clean_button));
        assertEquals("6.3KB", text(activity, R.id.trash_size));
    }

    @Test
    public void cleanDeletesCheckedJunkAndSavesTotals() throws Exception {
        makeJunk();
        CleanActivity activity = scanned();
        ExpandableListView list = activity.findViewById(R.id.expandablaListView);
        item(list, 3, 0).setChecked(false);
        activity.findViewById(R.id.main_clean_button).performClick();
        // The cleaned amount appears after the click, so the test waits for it before reading it.
        waitFor(() -> !text(activity, R.id.clean_data).isEmpty());
        assertEquals("6.3KB", text(activity, R.id.clean_data));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        // Deleting can finish after the amount is shown, so the test waits on the first file
        // before checking them all.
        waitFor(() -> !junk.get(0).exists());
        for (File file : junk) {
            assertFalse(file.getPath(), file.exists());
        }
        // The unchecked APK and the file that was never junk both survive.
        assertTrue(apk.exists() && kept.exists());
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package last passed to killBackgroundProcesses, here the one
        // running process.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals(1, prefs.getCleanCount());
        // Totals are kept in bytes: the 6500 B that were checked when the clean ran.
        assertEquals(6500, prefs.getTotalCleaned());
        assertTrue(System.currentTimeMillis() - prefs.getLastCleanTime() < 60000);
    }

    @Test
    public void nothingFoundReadsOkAndCloses() throws Exception {
        // With no junk made, the scan finds nothing.
        CleanActivity activity = scanned();
        assertEquals("OK", text(activity, R.id.main_clean_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_trash_content).getVisibility());
        activity.findViewById(R.id.main_clean_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringScanAsksThenStopsIt() throws Exception {
        grantStorage();
        makeJunk();
        // Built without waiting, so the back press lands while the scan is still running.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).create().start().resume().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.ok_btn).performClick();
        // Three seconds of frames let the stop take effect and the scan's animation layout hide.
        idle(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.lottie_layout).getVisibility());
        // stopped before it found anything, it lists nothing, and the later scan steps add nothing
        assertEquals("OK", text(activity, R.id.main_clean_button));
        // Nothing was cleaned, so the APK is still there.
        assertTrue(apk.exists());
    }

    @Test
    public void leavingTheScanStopsItsAnimations() throws Exception {
        grantStorage();
        ActivityController<CleanActivity> scan = Robolectric.buildActivity(CleanActivity.class).setup();
        waitFor(() -> scan.get().findViewById(R.id.main_clean_button).isEnabled());
        scan.pause().stop().destroy();
        // Seventeen seconds of frames after destroy; any animator still registered would still be
        // counted.
        idle(17000);
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    public void asksForStorageThenScans() throws Exception {
        // Written before storage is granted, so the screen must ask first; 2048 B later reads as
        // 2KB.
        file("a.log", 2048);
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        grantStorage();
        // The test hands the grant back to the activity itself, with request code 100 as asked.
        activity.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.findViewById(R.id.main_clean_button).isEnabled());
        assertEquals("Clean  2KB", text(activity, R.id.main_clean_button));
    }

    @Test
    public void recentCleanShowsFinishedScreen() throws Exception {
        // A clean one minute ago counts as recent, so the finished screen shows with the saved
        // text instead of a scan.
        AppPrefs.getInstance().setCleanTime(System.currentTimeMillis() - 60000);
        AppPrefs.getInstance().setLastCleanText("12.3MB");
        grantStorage();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clean_finished_layout).getVisibility());
        // The saved text is filled in after setup, so the test waits for it.
        waitFor(() -> "12.3MB".equals(text(activity, R.id.clean_data)));
    }

    @Test
    public void openedFromNotificationCancelsIt() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After a screen opened with from=notification, the manager should hold no notifications,
        // this one with id 10086 included.
        manager.notify(10086, new Notification());
        Intent intent = new Intent(app, CleanActivity.class).putExtra("from", "notification");
        Robolectric.buildActivity(CleanActivity.class, intent).setup();
        assertEquals(0, shadowOf(manager).size());
    }
}
