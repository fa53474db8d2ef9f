package a.a.a.a;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Stand-in for the permission helper that the app was built with, which no registry serves: under
 * its callers' names, a builder that requests the permissions through the support library, and
 * the hook that the results are handed to, which nothing here listens to.
 */
public class b_2 {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** The request code. */
    public b_2 a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The permissions to ask for. */
    public b_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Sends the request. */
    public void a() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The results of a request, handed on to no one. */
    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
