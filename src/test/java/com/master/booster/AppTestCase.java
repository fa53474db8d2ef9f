package com.master.booster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screens' tests share: the app's endless animations get frames only as the clock moves
 * on, and the scan runs on its own thread, so the tests move the clock and wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    private LottieAnimationView loadedAnimation;

    /** Loads the animation once, so that the screens play it at once, as after a first load. */
    @Before
    public void setUpHost() throws InterruptedException {
        // With the choreographer paused, frames come only as idle moves the clock, so endless
        // animations can't keep the looper busy.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        loadedAnimation = new LottieAnimationView(app);
        loadedAnimation.setAnimation("placeholder.json", LottieAnimationView.CacheStrategy.Strong);
        // The duration stays 0 until the animation has loaded.
        waitFor(() -> loadedAnimation.getDuration() > 0);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Moves the clock on a frame at a time, so that animations play. */
    protected static void idle(long millis) {
        // Whole 16 ms frames, rounding up: idle(100) runs 7 frames, 112 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Moves the clock on until the condition holds, letting the scan's thread run meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each sleeping 10 ms of real time for the scan's thread and moving
        // the clock 112 ms.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(100);
        }
        // Asserts rather than returns, so a condition never reached fails the test.
        assertTrue(condition.getAsBoolean());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A file of the given size on the external storage. */
    protected static File file(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
