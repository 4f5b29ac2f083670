/*
 * Tests the scan-history tab of MainActivity. Scans go straight into DatabaseHelper, the tab is
 * opened and its RecyclerView is laid out so that rows exist. The tests check the row labels and
 * their order, filtering through the search field, and the extras a tapped row passes to
 * codeActivity.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvifen.codescanner.Database.DatabaseHelper;

import org.junit.Test;

public class HistoryScannerTest extends AppTest {

    private RecyclerView openHistory(MainActivity activity) {
        click(activity, R.id.bottombarGecmis);
        return layOut(activity.findViewById(R.id.rec_list));
    }

    /** Lets the list lay out its rows, as a frame on screen would. */
    static RecyclerView layOut(RecyclerView list) {
        // Drains the looper first so that posted adapter updates, such as filter results, arrive
        // before measuring.
        idle();
        // A fixed 320 by 400 pixel size with EXACTLY specs makes the list build holders for the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list;
    }

    private String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSearchesAndOpensScans() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertData("01/02/2024 10:00", "URL", "https://alpha.example", "https://alpha.example");
        // The returned row id must come back as the ScannerID extra when this row is opened.
        String betaId = String.valueOf(db.insertData("02/02/2024 11:00", "PHONE", "tel:555", "555"));
        MainActivity activity = startMain();
        RecyclerView list = openHistory(activity);

        // The later scan comes first. Its label is the type's string resource, and its text is the
        // shown-text argument "555", not "tel:555".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.number), row(list, 0, R.id.lbl_item_type));
        assertEquals("555", row(list, 0, R.id.lbl_item_text));
        assertEquals("02/02/2024 11:00", row(list, 0, R.id.lbl_item_time));
        assertEquals(activity.getString(R.string.URL), row(list, 1, R.id.lbl_item_type));

        ((EditText) activity.findViewById(R.id.etQRScannerSearch)).setText("555");
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(codeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PHONE", opened.getStringExtra("qrType"));
        // The opened screen gets the raw data, not the shown text.
        assertEquals("tel:555", opened.getStringExtra("data"));
        assertEquals(betaId, opened.getStringExtra("ScannerID"));
        assertEquals("02/02/2024 11:00", opened.getStringExtra("time"));
    }

    @Test
    public void searchWithoutMatchShowsNothing() {
        new DatabaseHelper(app).insertData("01/02/2024 10:00", "FREETEXT", "hello", "hello");
        MainActivity activity = startMain();
        RecyclerView list = openHistory(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.etQRScannerSearch)).setText("nothing like it");
        // The count is read with no idle or layout, so the adapter must reflect the filter as soon
        // as the text changes.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
