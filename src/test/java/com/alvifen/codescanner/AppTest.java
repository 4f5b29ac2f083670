package com.alvifen.codescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Common ground of the tests: the app's process-wide statics start as on a fresh launch, and the
 * camera permission is granted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PAKET = "com.example.codescanner";
    Application app;

    @Before
    public void freshProcess() {
        MainActivity.neredenGeldim = 1;
        MainActivity.genMiScanMi = false;
        MainActivity.reklamSayac = 0;
        MainActivity.isqrLay = false;
        historyFragment.hangiGecmisten = 1;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(PAKET + ".maindata", 0);
    }

    MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets background work (AsyncTask) finish and its results reach the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }
}
