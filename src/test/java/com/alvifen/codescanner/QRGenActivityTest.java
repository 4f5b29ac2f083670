/*
 * Tests barcode generation through QRGenActivity. Each form is opened by genType or by its tile on
 * the generator tab, text is typed and generate is pressed. The tests check what is stored: type,
 * text, and a JPEG that decodes back to the input. They also cover the field errors and toasts
 * that refuse input, the escaping of WiFi separators, and sharing the image with and without
 * storage permission.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.support.design.widget.TextInputLayout;
import android.view.View;


import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * Native graphics gives the generated bitmaps real pixels, which decode needs in order to read
 * them back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRGenActivityTest extends AppTest {

    @Test
    public void generatorTabMakesStoresAndShowsAQrCode() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.bottomQRGen);
        // The QR tile expands the QR type group, and back collapses it and shows the barcode types
        // again instead of leaving.
        click(main, R.id.qrGen);
        assertEquals(View.VISIBLE, main.findViewById(R.id.qrcodeType).getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.qrcodeType).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.barcodeType).getVisibility());
        click(main, R.id.qrGen);
        click(main, R.id.freeTextGen);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The free-text tile starts QRGenActivity with genType "FREETEXT".
        assertEquals("FREETEXT", opened.getStringExtra("genType"));

        QRGenActivity activity = start(QRGenActivity.class, opened);
        idle();
        generate(activity, R.id.etFreeTextGen, "Hello from the generator");
        Cursor row = newest(activity);
        assertEquals("FREETEXT", row.getString(2));
        assertEquals("Hello from the generator", row.getString(3));
        assertEquals("Hello from the generator", decode(row.getBlob(5)));
        // The stored image is 512 pixels wide.
        assertEquals(512, BitmapFactory.decodeByteArray(row.getBlob(5), 0, row.getBlob(5).length).getWidth());
        // Each stored code raises the created counter that the rate dialog reads.
        assertEquals(1, prefs().getInt(PAKET + ".createdBarcodeCount", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivQRGenImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatingButton).getVisibility());
    }

    @Test
    public void everyTileOpensItsForm() {
        // tiles and forms are parallel arrays: tile i must open form i.
        int[] tiles = {R.id.aztecGen, R.id.dataMatrixGen, R.id.pdf417Gen, R.id.code39Gen, R.id.code128Gen, R.id.codabarGen,
                R.id.ean8Gen, R.id.ean13Gen, R.id.ITFGen, R.id.upcAGen, R.id.freeTextGen, R.id.urlGen, R.id.numberGen,
                R.id.smsGen, R.id.mailGen, R.id.mapsGen, R.id.wifiGen, R.id.contactGen, R.id.eventGen};
        int[] forms = {R.id.aztecGenLay, R.id.dataMatrixGenLay, R.id.pdf417GenLay, R.id.code39GenLay, R.id.code128GenLay,
                R.id.codabarGenLay, R.id.ean8GenLay, R.id.ean13GenLay, R.id.itfGenLay, R.id.upcAGenLay, R.id.freeTextLay,
                R.id.URLLay, R.id.PhoneLay, R.id.SMSLay, R.id.MailLay, R.id.MapsLay, R.id.WIFILay, R.id.ContactLay, R.id.EventLay};
        MainActivity main = startMain();
        click(main, R.id.bottomQRGen);
        for (int i = 0; i < tiles.length; i++) {
            // The first ten tiles are barcode types shown directly; from index 10 on, the tiles
            // are QR types and appear only after the QR group is expanded once.
            if (i == 10) {
                click(main, R.id.qrGen);
            }
            click(main, tiles[i]);
            QRGenActivity activity = start(QRGenActivity.class, shadowOf(main).getNextStartedActivity());
            assertEquals(View.VISIBLE, activity.findViewById(forms[i]).getVisibility());
        }
    }

    private CharSequence errorAfter(String type, int field, String text) throws Exception {
        QRGenActivity activity = generate(form(type), field, text);
        // Returns the field's error text, or null when the input was accepted.
        return ((TextInputLayout) activity.findViewById(field)).getError();
    }

    @Test
    public void inputRulesRejectAndAccept() throws Exception {
        // Text made only of spaces counts as empty: it shows the not_null toast and stores
        // nothing.
        generate(form("FREETEXT"), R.id.etFreeTextGen, "   ");
        assertEquals(app.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(app));

        // An EAN-13 check digit is the alternating 1,3 weighted sum of the first twelve digits,
        // rounded up to a multiple of ten. 400638133393 weighs 89, so the check digit is 1 and a
        // final 2 is wrong. Twelve digits alone get the length message.
        assertEquals(app.getString(R.string.barcode_number_wrong), errorAfter("EAN13", R.id.etEan13Text, "4006381333932"));
        assertEquals(app.getString(R.string.code_ean13_desc), errorAfter("EAN13", R.id.etEan13Text, "400638133393"));
        // The first eleven digits weighted 3,1 sum to 58, so the check digit is 2 and a final 3 is
        // wrong.
        assertEquals(app.getString(R.string.barcode_number_wrong), errorAfter("UPC-A", R.id.etUpcAText, "036000291453"));
        assertEquals(app.getString(R.string.code_upca_desc), errorAfter("UPC-A", R.id.etUpcAText, "0360002914"));
        assertEquals(app.getString(R.string.code_ean8_desc), errorAfter("EAN8", R.id.etEan8Text, "1234567"));
        assertEquals(app.getString(R.string.code_itf_desc), errorAfter("ITF", R.id.etItfText, "123"));
        // Codabar text without start and stop letters, or with a letter in the middle, gets the
        // description error.
        assertEquals(app.getString(R.string.code_codabar_desc), errorAfter("CODABAR", R.id.etCodabarText, "123456"));
        assertEquals(app.getString(R.string.code_codabar_desc), errorAfter("CODABAR", R.id.etCodabarText, "A12B34A"));
        // No refused input stored a row.
        assertEquals(0, rows(app));

        // each with the text that ZXing reads back (Codabar's start and stop letters are not part of it)
        String[][] accepted = {{"EAN13", "4006381333931", "4006381333931"}, {"UPC-A", "036000291452", "036000291452"},
                {"EAN8", "12345670", "12345670"}, {"ITF", "12345678", "12345678"}, {"CODABAR", "A1234B", "1234"}};
        int[] fields = {R.id.etEan13Text, R.id.etUpcAText, R.id.etEan8Text, R.id.etItfText, R.id.etCodabarText};
        for (int i = 0; i < accepted.length; i++) {
            assertNull(errorAfter(accepted[i][0], fields[i], accepted[i][1]));
            assertEquals(accepted[i][0], newest(app).getString(2));
            assertEquals(accepted[i][2], decode(newest(app).getBlob(5)));
        }
    }

    @Test
    public void oneDimensionalAndOtherTwoDimensionalCodesDecodeBack() throws Exception {
        generate(form("CODE128"), R.id.etCode128Text, "Code 128 text");
        assertEquals("Code 128 text", decode(newest(app).getBlob(5)));
        generate(form("DATAMATRIX"), R.id.etDataMatrixGenText, "Matrix text");
        assertEquals("DATAMATRIX", newest(app).getString(2));
        assertEquals("Matrix text", decode(newest(app).getBlob(5)));
    }

    @Test
    public void inputTheEncoderRefusesEndsInTheErrorToast() throws Exception {
        // The form passes these eight digits, but the weighted sum of the first seven is 60, so
        // the check digit would be 0 and ZXing's writer rejects the final 8. The error toast shows
        // the message followed by a number.
        generate(form("EAN8"), R.id.etEan8Text, "12345678");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.occurred_error) + " 260"));
        // more text than the largest Data Matrix symbol holds
        generate(form("DATAMATRIX"), R.id.etDataMatrixGenText, new String(new char[4000]).replace('\0', 'x'));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.occurred_error) + " 209"));
    }

    @Test
    public void wifiSeparatorsInNameAndPasswordAreEscaped() throws Exception {
        QRGenActivity activity = form("WIFI");
        ((TextInputLayout) activity.findViewById(R.id.etWIFINameGen)).getEditText().setText("Cafe;Bar");
        generate(activity, R.id.etWIFIPassGen, "a:b,c");
        // Each ";", ":" and "," in the name or password gets a backslash, and with no security
        // type chosen the payload carries T:WPA.
        assertEquals("WIFI:T:WPA;S:Cafe\\;Bar;P:a\\:b\\,c;;", decode(newest(app).getBlob(5)));
    }

    @Test
    public void shareWritesTheImageOrAsksForStorage() throws Exception {
        // With storage granted, sharing writes the image and starts a chooser whose inner intent
        // is image/jpeg with a stream.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRGenActivity activity = generate(form("URL"), R.id.etURLGen, "example.com");
        assertEquals("http://example.com", newest(app).getString(3));
        click(activity, R.id.floatingButton);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Without storage permission the same click only requests it, and a denied answer shows a
        // snackbar.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.floatingButton);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(activity.MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertNotNull(activity.findViewById(android.support.design.R.id.snackbar_text));
    }
}
