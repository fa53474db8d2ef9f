/*
 * Runs MainActivity on Robolectric: the home page in the pager and the drawer's page with device,
 * settings, about, feedback and share. start builds the screen and gives it a frame, and opens
 * clicks a view and names the activity that click started. Tests set AppPrefs before starting,
 * then check labels, background colours, started intents and the count of running animators. A
 * clean time ten minutes old gives one look and one minute old another, and a storage scan sets
 * the saved junk size.
 */
package com.master.booster;

import android.animation.AnimationHandler;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.apps.all.cleaner.master.R;
import com.master.booster.manager.AppPrefs;
import com.master.booster.ui.AboutActivity;
import com.master.booster.ui.BatterySaverActivity;
import com.master.booster.ui.CleanActivity;
import com.master.booster.ui.CpuCoolActivity;
import com.master.booster.ui.MainActivity;
import com.master.booster.ui.MemBoostActivity;
import com.master.booster.ui.MenuActivity;
import com.master.booster.ui.MyDeviceStatusActivity;
import com.master.booster.util.MemoryInfo;
import com.master.booster.util.ScreenUtils;
import com.master.booster.util.SizeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /** The home screen after its first frame, which lays out the pager's page. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Expects a plain colour background; any other drawable fails the cast.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Clicks the view and gives the screen that it started. */
    private static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the click
        // just made.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsHomeWithMeInTheDrawer() {
        MainActivity activity = start();
        // The home pager sits in the main container, and the days label in the drawer, both
        // present before the drawer opens.
        assertTrue(activity.findViewById(R.id.main_container).findViewById(R.id.view_pager).isShown());
        assertTrue(activity.findViewById(R.id.drawer_container).findViewById(R.id.being_with_us_for_days) != null);
        activity.findViewById(R.id.drawer_menu).performClick();
        idle(1000);
        // the drawer slides as it is drawn, which the host doesn't do
        activity.drawerLayout.computeScroll();
        idle(100);
        // Checked only after the drawer has been scrolled and given more frames.
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(CleanActivity.class.getName(), opens(activity, R.id.junk_clean_btn));
        assertEquals(MemBoostActivity.class.getName(), opens(activity, R.id.boost_button));
        assertEquals(CpuCoolActivity.class.getName(), opens(activity, R.id.cpu_cool_button));
        assertEquals(BatterySaverActivity.class.getName(), opens(activity, R.id.battery_save_button));
        View pager = activity.findViewById(R.id.view_pager);
        float x = app.getResources().getDisplayMetrics().widthPixels / 2f;
        long now = SystemClock.uptimeMillis();
        // A press in the middle of the pager that moves 5 pixels in 50 ms counts as a tap, not a
        // page swipe, and opens the clean screen.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 55, 0));
        assertEquals(CleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meButtonsOpenTheirScreens() {
        MainActivity activity = start();
        assertEquals(MyDeviceStatusActivity.class.getName(), opens(activity, R.id.my_device_status));
        assertEquals(MenuActivity.class.getName(), opens(activity, R.id.setting_btn));
        assertEquals(AboutActivity.class.getName(), opens(activity, R.id.about_btn));
        activity.findViewById(R.id.feedback_btn).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        // Feedback is an ACTION_SENDTO intent with a mailto address.
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());
        activity.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser; the wrapped intent's text carries the app's package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        // with no mail app, feedback opens nothing and the screen stays
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.feedback_btn).performClick();
        // A null here means nothing was started and the screen stayed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void meShowsDaysWithUsAndTotalCleaned() {
        // 36 hours is 1.5 days, which the label shows as 2.
        AppPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - 36 * 3600 * 1000L);
        // 5 × 1024 × 1024 B, shown as 5MB.
        AppPrefs.getInstance().setTotalCleaned(5 * 1024 * 1024);
        MainActivity activity = start();
        assertTrue(text(activity, R.id.being_with_us_for_days).endsWith(" 2 days"));
        assertTrue(text(activity, R.id.we_have_helped_save_space).endsWith(" 5MB"));
    }

    @Test
    public void meSeedsSavedSpaceOnce() {
        // On first start the saved total is seeded with a value from 10000 up to but not including
        // 20000.
        String seeded = text(start(), R.id.we_have_helped_save_space);
        long saved = AppPrefs.getInstance().getTotalCleaned();
        assertTrue(saved >= 10000 && saved < 20000);
        assertTrue(seeded.endsWith(" " + SizeFormatter.format(saved)));
        // A second start shows the same text, so a seed already saved is kept.
        assertEquals(seeded, text(start(), R.id.we_have_helped_save_space));
    }

    @Test
    public void homeShowsMemoryAndTheLookOfTheLastClean() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance();
        // A clean ten minutes old gives the red action bar and the counting figure below.
        prefs.setCleanTime(System.currentTimeMillis() - 10 * 60 * 1000);
        prefs.setJunkSize(6 * 1024 * 1024);
        MainActivity activity = start();
        int[] memory = MemoryInfo.getMemory();
        assertTrue(text(activity, R.id.used_and_total).matches(
                "[\\d.]+[KMG]?B / " + Pattern.quote(SizeFormatter.formatSize(memory[1]))));
        assertEquals(app.getResources().getColor(R.color.color_FFFF5C5C), background(activity, R.id.action_bar));
        // without a scan, the saved figure counts up to a half, a third or a quarter of itself
        waitFor(() -> prefs.getJunkSize() != 6 * 1024 * 1024);
        // The saved size must divide 6 MB exactly, e.g. 3, 2 or 1.5 MB.
        assertEquals(0, 6 * 1024 * 1024 % prefs.getJunkSize());
        assertEquals(SizeFormatter.formatSizeValue(prefs.getJunkSize(), false), text(activity, R.id.cleaned));
        // All of those sizes are in MB, so the unit label stays MB.
        assertEquals("MB", text(activity, R.id.used_tv));

        prefs.setCleanTime(System.currentTimeMillis() - 60 * 1000);
        activity = start();
        // A clean one minute old gives the blue bar and the cleaned text in place of a figure.
        assertEquals(app.getResources().getColor(R.color.color_FF3D60E7), background(activity, R.id.action_bar));
        assertEquals(app.getString(R.string.cleaned_1), text(activity, R.id.cleaned));
    }

    @Test
    public void leavingHomeStopsItsAnimations() {
        AppPrefs prefs = AppPrefs.getInstance();
        // Flagged as cleaned with a recent time, so home starts on the cleaned look.
        prefs.setCleaned(true);
        prefs.setCleanTime(System.currentTimeMillis() - 60 * 1000);
        prefs.setJunkSize(6 * 1024 * 1024);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(2500);
        // The count after 2.5 s is the baseline for the drawer check.
        int running = AnimationHandler.getAnimationCount();
        home.get().findViewById(R.id.drawer_menu).performClick();
        idle(2500);
        // the page is refreshed with each open of the drawer, and spins no more than before
        assertEquals(running, AnimationHandler.getAnimationCount());
        home.get().findViewById(R.id.drawer_menu).performClick();
        idle(100);
        // left during the count-up of the cleaned look
        home.pause().stop().destroy();
        idle(2500);
        // After destroy and 2.5 s of frames, no animator should be left running.
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void homeCountsJunkUpToTheScanTotalAndSavesIt() throws Exception {
        grantStorage();
        file("a.log", 2048);
        // 2048 + 3072 = 5120 B, which the scan saves as the junk size and the label shows as 5
        // with KB as the unit.
        file("b.apk", 3072);
        MainActivity activity = start();
        waitFor(() -> AppPrefs.getInstance().getJunkSize() == 5120);
        assertEquals("5", text(activity, R.id.cleaned));
        // The figure's text size must be no larger than 24 dp at this density.
        assertTrue(((TextView) activity.findViewById(R.id.cleaned)).getTextSize() <= ScreenUtils.dp2px(app, 24));
        assertEquals("KB", text(activity, R.id.used_tv));
    }
}
