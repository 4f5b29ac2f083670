/*
 * Tests the created-codes history. It makes codes through QRGenActivity's forms, opens
 * MainActivity's history tab and its created-codes list, and opens a row in HistoryQRGenActivity.
 * From there it checks the stored image, an edit that replaces the row instead of adding one,
 * search filtering, sharing the image as a stream, and deletion.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics gives the generated bitmaps real pixels, which decode needs in order to read
 * them back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryQRGenTest extends AppTest {

    private RecyclerView openCreatedHistory(MainActivity main) {
        click(main, R.id.bottombarGecmis);
        click(main, R.id.historyQRGen);
        // The list has no view holders until it has been laid out, so rows can only be tapped
        // after this.
        return HistoryScannerTest.layOut(main.findViewById(R.id.rec_list_qrgen));
    }

    private HistoryQRGenActivity openRow(MainActivity main, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row tap starts its activity from MainActivity, so the test reads that intent and
        // starts the activity itself.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryQRGenActivity.class.getName(), opened.getComponent().getClassName());
        HistoryQRGenActivity activity = start(HistoryQRGenActivity.class, opened);
        idle();
        return activity;
    }

    @Test
    public void generatedCodeIsOpenedEditedAndReplaced() throws Exception {
        generate(form("URL"), R.id.etURLGen, "example.com/first");
        MainActivity main = startMain();
        HistoryQRGenActivity shown = openRow(main, openCreatedHistory(main), 0);
        ImageView image = shown.findViewById(R.id.ivUrlQR);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("http://example.com/first", decode(newest(app).getBlob(5)));
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // The edit icon reopens the URL form through a genType intent, with the stored text
        // already filled in.
        click(shown, R.id.ivUrlEdit);
        Intent edit = shadowOf(shown).getNextStartedActivity();
        assertEquals("URL", edit.getStringExtra("genType"));
        QRGenActivity form = start(QRGenActivity.class, edit);
        idle();
        TextInputLayout field = form.findViewById(R.id.etURLGen);
        assertEquals("http://example.com/first", field.getEditText().getText().toString());
        generate(form, R.id.etURLGen, "https://example.com/second");
        // Replacing a row leaves the count unchanged, so the count check inside generate cannot
        // signal completion and the test waits for the new text instead.
        waitFor(() -> newest(app).getString(3).endsWith("second"));

        // Still one row, and a URL that already has a scheme is stored as typed.
        assertEquals(1, rows(app));
        assertEquals("https://example.com/second", newest(app).getString(3));
        assertEquals("https://example.com/second", decode(newest(app).getBlob(5)));
    }

    @Test
    public void searchShareAndDelete() throws Exception {
        generate(form("FREETEXT"), R.id.etFreeTextGen, "apples");
        generate(form("AZTEC"), R.id.etAztecGenText, "pears");
        MainActivity main = startMain();
        RecyclerView list = openCreatedHistory(main);
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) main.findViewById(R.id.etQRGenSearch)).setText("pear");
        HistoryScannerTest.layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());

        HistoryQRGenActivity shown = openRow(main, list, 0);
        // Row 0 of the filtered list and the first database row are both the later "pears" code.
        assertEquals("pears", decode(newest(app).getBlob(5)));
        // With storage granted, share starts a chooser whose inner intent carries the image
        // stream.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(shown, R.id.ivAztecShare);
        Intent share = shadowOf(shown).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting closes the screen and leaves only the "apples" code.
        click(shown, R.id.ivAztecDelete);
        assertTrue(shown.isFinishing());
        assertEquals(1, rows(app));
        assertEquals("apples", newest(app).getString(3));
    }
}
