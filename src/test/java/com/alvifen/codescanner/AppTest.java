/*
 * Serves as the base class for the Robolectric tests of the app's activities. Before each test it
 * puts MainActivity's and historyFragment's static fields back to fixed values and grants the
 * camera permission. Its helpers let a test drive the app without a device: they start activities
 * through their whole lifecycle, run the main looper, click views and count or read rows in the
 * generated-code database. decode turns a stored JPEG back into text with ZXing. generate ties
 * these together: it fills a field, presses the generate menu item, then polls until a new row, a
 * toast or a hidden image shows that the app has answered.
 */
package com.alvifen.codescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.alvifen.codescanner.Database.DatabaseHelperQRGen;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Common ground of the tests: the app's process-wide statics start as on a fresh launch, and the
 * camera permission is granted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Prefix for the shared-preferences file name and for each preference key that the tests read
     * or write.
     */
    static final String PAKET = "com.example.codescanner";
    Application app;

    /**
     * Static fields keep their values between tests in the same JVM, so without this reset a tab
     * chosen in one test would carry into the next.
     */
    @Before
    public void freshProcess() {
        MainActivity.neredenGeldim = 1;
        MainActivity.genMiScanMi = false;
        MainActivity.reklamSayac = 0;
        MainActivity.isqrLay = false;
        historyFragment.hangiGecmisten = 1;
        app = RuntimeEnvironment.getApplication();
        // The camera permission lets MainActivity show its scanner fragment on start;
        // MainActivityTest revokes it to test the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    SharedPreferences prefs() {
        // Mode 0 is private mode, and the tests write to this same file before they start
        // MainActivity.
        return app.getSharedPreferences(PAKET + ".maindata", 0);
    }

    MainActivity startMain() {
        // setup() runs create, start, resume and makes the window visible, so views and fragments
        // exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets background work (AsyncTask) finish and its results reach the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, so it gives up after about 5 seconds without
        // failing and leaves the check to the caller's assertions. Each pass drains the main
        // looper so that results posted from background threads get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last drain runs whatever the final completion posted before control returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        // The id must be present in the current layout, or view is null and the click throws.
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static int rows(android.content.Context context) {
        // Opens a new helper on each call and counts every row of the generated-code table.
        return new DatabaseHelperQRGen(context).getAllData().getCount();
    }

    static String decode(byte[] jpeg) throws Exception {
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Copies the ARGB pixels row by row with the stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // The PURE_BARCODE hint tells ZXing the image holds only the symbol. An unreadable image
        // throws, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    QRGenActivity form(String genType) {
        // The genType extra picks which input form QRGenActivity shows.
        QRGenActivity activity = start(QRGenActivity.class, new Intent(app, QRGenActivity.class).putExtra("genType", genType));
        idle();
        return activity;
    }

    /** Types into the field and presses the menu's generate item, waiting for a stored code. */
    static QRGenActivity generate(QRGenActivity activity, int field, String text) throws Exception {
        ((TextInputLayout) activity.findViewById(field)).getEditText().setText(text);
        // Counting first means only a row added by this press ends the wait.
        int before = rows(activity);
        // Clears earlier toasts so that an old one does not end the wait at once.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.generateBarcode);
        // a refused input starts no generation and leaves the image hidden
        waitFor(() -> rows(activity) > before || ShadowToast.getLatestToast() != null
                || activity.findViewById(R.id.ivQRGenImage).getVisibility() != View.VISIBLE);
        return activity;
    }

    /**
     * Tests read column 2 as the type, column 3 as the text and column 5 as the JPEG, and take the
     * first row as the latest code. On an empty table moveToFirst fails and any read throws. The
     * caller owns the returned cursor.
     */
    static Cursor newest(android.content.Context context) {
        Cursor row = new DatabaseHelperQRGen(context).getAllData();
        row.moveToFirst();
        return row;
    }
}
