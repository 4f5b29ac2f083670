/*
 * Tests MainActivity's shell. Bottom-bar clicks swap the fragment in fragment_container2 and set
 * MainActivity.neredenGeldim, and a later resume reopens the tab that field names. A denied camera
 * permission leads to a snackbar that opens the app's settings. The rate dialog appears on a tab
 * switch based on the scanned and created counters stored in preferences. The ad banner is visible
 * online and stays gone offline.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private Fragment shown(MainActivity activity) {
        // Returns null when no fragment has been added, as in the denied-camera case.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    @Test
    public void startsOnScannerTabAndSwapsTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof ScannerFragment);
        assertTrue(activity.findViewById(R.id.bottombarScanner).isSelected());

        click(activity, R.id.bottomQRGen);
        assertTrue(shown(activity) instanceof QRGenFragment);
        // The generator tab sets 3, history 2 and settings 4; the base class resets the field to 1
        // before each test.
        assertEquals(3, MainActivity.neredenGeldim);
        click(activity, R.id.bottombarGecmis);
        assertTrue(shown(activity) instanceof historyFragment);
        assertEquals(2, MainActivity.neredenGeldim);
        click(activity, R.id.bottomSettings);
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertEquals(4, MainActivity.neredenGeldim);
        click(activity, R.id.bottombarScanner);
        assertTrue(shown(activity) instanceof ScannerFragment);

        // coming back to the app reopens the tab that neredenGeldim names
        MainActivity.neredenGeldim = 3;
        // A full background and foreground cycle; on coming back, the activity reads neredenGeldim
        // and reselects that tab.
        controller.pause().stop().restart().start().resume();
        idle();
        assertTrue(shown(activity) instanceof QRGenFragment);
        assertTrue(activity.findViewById(R.id.bottomQRGen).isSelected());
    }

    @Test
    public void deniedCameraShowsSnackbarThatOpensSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity activity = startMain();
        // Without the camera permission no fragment is added, and the permission is requested
        // instead.
        assertNull(shown(activity));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Calls the result callback directly, in place of the system permission dialog.
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        View snackbar = findSnackbar(activity.findViewById(android.R.id.content));
        TextView action = snackbar.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.enable), action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.alvifen.codescanner", settings.getDataString());

        // granting afterwards shows the scanner
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shown(activity) instanceof ScannerFragment);
    }

    /**
     * Searches the content view depth first and returns the first snackbar layout, or null when
     * there is none.
     */
    private View findSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSnackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog rateDialogAfterTabSwitch(int scanned, int created) {
        // commit writes synchronously, so the counters are stored before the activity starts and
        // reads them.
        prefs().edit().putInt(PAKET + ".scannedBarcodeCount", scanned).putInt(PAKET + ".createdBarcodeCount", created).commit();
        MainActivity activity = startMain();
        click(activity, R.id.bottomSettings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog may still hold a dialog dismissed earlier in the same test, so only a
        // dialog that is showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rateDialogWaitsForTheTarget() {
        // 5 scanned plus 4 created makes 9, which is too few. A stored rateApp of 2 blocks the
        // dialog even at 20 codes.
        assertNull(rateDialogAfterTabSwitch(5, 4));
        prefs().edit().putInt(PAKET + ".rateApp", 2).commit();
        assertNull(rateDialogAfterTabSwitch(20, 0));
    }

    @Test
    public void rateDialogButtonsStoreTheChoice() {
        // 6 plus 6 makes 12, which shows the dialog.
        Dialog dialog = rateDialogAfterTabSwitch(6, 6);
        dialog.findViewById(R.id.btLater).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, prefs().getInt(PAKET + ".rateApp", 0));
        // "Later" stores rateApp 1 and a target of 32. With that stored, 20 plus 11 (31 codes)
        // shows nothing, while 20 plus 12 below shows the dialog again.
        assertEquals(32, prefs().getInt(PAKET + ".targetBarcodeCount", 0));
        assertNull(rateDialogAfterTabSwitch(20, 11));

        dialog = rateDialogAfterTabSwitch(20, 12);
        // "Never" stores 2.
        dialog.findViewById(R.id.btNeverRate).performClick();
        assertEquals(2, prefs().getInt(PAKET + ".rateApp", 0));

        // Resetting to 0 lets the dialog appear again, so the third button can be tested.
        prefs().edit().putInt(PAKET + ".rateApp", 0).commit();
        dialog = rateDialogAfterTabSwitch(20, 12);
        dialog.findViewById(R.id.btRateNow).performClick();
        assertEquals(3, prefs().getInt(PAKET + ".rateApp", 0));
        // The store intent is started from the application context, so it is read from the
        // application's shadow.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.alvifen.codescanner", store.getDataString());
    }

    @Test
    public void bannerShowsOnlineAndStaysHiddenOffline() {
        assertEquals(View.VISIBLE, startMain().findViewById(R.id.adView).getVisibility());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the app counts as offline; the banner is gone at start and stays
        // gone after a tab switch.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        click(activity, R.id.bottomQRGen);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
