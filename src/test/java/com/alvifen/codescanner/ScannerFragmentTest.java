/*
 * Drives the scanner tab end to end under Robolectric. frame draws a barcode into a synthetic NV21
 * camera frame, and show pushes that frame through the fragment's camera preview callback. Each
 * test then reads what was stored in DatabaseHelper, the preferences and the next started
 * activity. show looks up the fragment in the activity's container, so each test calls startMain
 * first. The last test calls getType directly with hand-built Results.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;

import com.alvifen.codescanner.Database.DatabaseHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class ScannerFragmentTest extends AppTest {
    /**
     * W and H fix the frame size. The width and height passed to frame only size the encoded code
     * inside it.
     */
    private static final int W = 640, H = 480;

    /** An NV21 preview frame (640x480, as Robolectric's camera gives) showing the code, or blank. */
    static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        // An NV21 frame holds W*H luma bytes followed by W*H/2 interleaved chroma bytes, so
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        // Luma filled with 0xFF makes the image white, and chroma at 128 is neutral, so the frame
        // carries no colour.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
            // Centres the code in the frame: a 300x300 QR gives left (640-300)/2 = 170 and top
            // (480-300)/2 = 90.
            int left = (W - code.getWidth()) / 2, top = (H - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Only luma is written. Each dark module becomes 0, which is black, at row
                        // top+y and column left+x.
                        nv21[(top + y) * W + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    /** Hands one preview frame to the camera that the scanner tab holds. */
    static void show(MainActivity activity, byte[] frame) throws Exception {
        ScannerFragment fragment = (ScannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        // The fragment keeps its camera in a private field, so reflection reaches it in order to
        // feed a frame through the Robolectric camera shadow.
        Field field = ScannerFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(fragment)).invokePreviewCallback(frame);
        idle();
    }

    private Cursor scans() {
        return new DatabaseHelper(app).getAllData();
    }

    @Test
    public void scannedQrCodeIsStoredCountedAndOpened() throws Exception {
        MainActivity activity = startMain();
        show(activity, frame("https://example.com/scan", BarcodeFormat.QR_CODE, 300, 300));

        // Columns are read by index: 0 is the id, 1 the time, 2 the type and 3 the data, as the
        // matching intent extras below confirm.
        Cursor row = scans();
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("URL", row.getString(2));
        assertEquals("https://example.com/scan", row.getString(3));
        assertEquals(1, prefs().getInt(PAKET + ".scannedBarcodeCount", 0));
        assertEquals(1, MainActivity.reklamSayac);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(codeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("URL", opened.getStringExtra("qrType"));
        assertEquals("https://example.com/scan", opened.getStringExtra("data"));
        assertEquals(row.getString(0), opened.getStringExtra("ScannerID"));
        assertEquals(row.getString(1), opened.getStringExtra("time"));
        // The stored time must read as two digits, slash, two digits, slash, four digits, a space,
        // then hh:mm.
        assertEquals(true, opened.getStringExtra("time").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void oneDimensionalCodeIsStoredUnderItsFormat() throws Exception {
        MainActivity activity = startMain();
        show(activity, frame("CODE-128 42", BarcodeFormat.CODE_128, 400, 120));
        Cursor row = scans();
        row.moveToFirst();
        // The stored type is the format name with its underscore dropped, so CODE_128 becomes
        // CODE128.
        assertEquals("CODE128", row.getString(2));
        assertEquals("CODE-128 42", row.getString(3));
        assertEquals("CODE128", shadowOf(activity).getNextStartedActivity().getStringExtra("qrType"));
    }

    @Test
    public void frameWithoutCodeStoresNothing() throws Exception {
        MainActivity activity = startMain();
        // A blank frame: the format and sizes are unused when text is null.
        show(activity, frame(null, null, 0, 0));
        assertEquals(0, scans().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void typesFollowFormatAndContent() {
        // One-dimensional formats map by name alone. UPC and RSS names swap the underscore for a
        // hyphen, EAN_13 and CODE_39 drop it, and ITF and CODABAR stay unchanged. The Result text
        // "0" is irrelevant here.
        String[][] oneD = {{"UPC_A", "UPC-A"}, {"UPC_E", "UPC-E"}, {"RSS_EXPANDED", "RSS-EXPANDED"},
                {"EAN_13", "EAN13"}, {"CODE_39", "CODE39"}, {"ITF", "ITF"}, {"CODABAR", "CODABAR"}};
        for (String[] pair : oneD) {
            assertEquals(pair[1], ScannerFragment.getType(new Result("0", null, null, BarcodeFormat.valueOf(pair[0]))));
        }
        // For DATA_MATRIX the type follows the content: each prefix (tel:, SMSTO:, WIFI:, geo:,
        // MATMSG:, a vCard or a VEVENT block) selects one type, and text matching none of them is
        // FREETEXT.
        String[][] twoD = {{"tel:+15551234", "PHONE"}, {"SMSTO:555:hi", "SMS"}, {"WIFI:T:WPA;S:net;P:pw;;", "WIFI"},
                {"geo:41.0,29.0", "GEO"}, {"MATMSG:TO:a@b.com;SUB:s;BODY:b;;", "MAIL"},
                {"BEGIN:VCARD\nFN:Ada\nEND:VCARD", "VCARD"},
                {"BEGIN:VEVENT\nSUMMARY:x\nDTSTART:20240101T090000\nDTEND:20240101T100000\nEND:VEVENT", "EVENT"},
                {"just words", "FREETEXT"}};
        for (String[] pair : twoD) {
            assertEquals(pair[1], ScannerFragment.getType(new Result(pair[0], null, null, BarcodeFormat.DATA_MATRIX)));
        }
    }
}
