/*
 * Tests codeActivity, the detail screen for a single scanned code. Each case stores a scan through
 * DatabaseHelper and opens it with the extras the scanner and the history pass. It then checks the
 * fields parsed out of the content and the intent each button starts, for URL, phone, web-search,
 * map, SMS, mail, event, vCard and WiFi codes, plus deletion. Intents are read back with
 * Robolectric's shadow of the activity instead of being launched.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvifen.codescanner.Database.DatabaseHelper;

import org.junit.Test;

import java.util.Calendar;

public class CodeActivityTest extends AppTest {

    /** Stores a scan and opens it as the scanner and the scan history do. */
    private codeActivity open(String type, String data) {
        // insertData returns the new row id, which goes in as the ScannerID string so the delete
        // button can find the row. The same text fills both the data and the shown-text arguments.
        String id = String.valueOf(new DatabaseHelper(app).insertData("01/02/2024 10:00", type, data, data));
        Intent intent = new Intent(app, codeActivity.class)
                .putExtra("time", "01/02/2024 10:00").putExtra("qrType", type).putExtra("data", data).putExtra("ScannerID", id);
        codeActivity activity = start(codeActivity.class, intent);
        idle();
        return activity;
    }

    private Intent tap(codeActivity activity, int id) {
        click(activity, id);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Share-style buttons wrap their intent in a chooser, so this unwraps EXTRA_INTENT to give
        // the caller the inner intent either way. If the click started nothing, started is null
        // and this throws.
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    private String text(codeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedUrlOpensTheBrowser() {
        Intent view = tap(open("URL", "https://example.com/a"), R.id.buttonOpenUrl);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
    }

    @Test
    public void eachTypeActsOnItsContent() {
        Intent dial = tap(open("PHONE", "tel:+15551234"), R.id.buttonCall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15551234", dial.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        Intent contact = tap(open("PHONE", "tel:+15551234"), R.id.buttonAddPerson);
        // The insert intent carries the number without its scheme: "tel:+15551234" gives
        // "+15551234".
        assertEquals("+15551234", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // Free text and a product barcode both go to web search, with the raw content as the
        // query.
        for (String[] search : new String[][]{{"FREETEXT", "some words"}, {"EAN13", "4006381333931"}}) {
            Intent web = tap(open(search[0], search[1]), R.id.buttonWebSearch);
            assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
            assertEquals(search[1], web.getStringExtra(SearchManager.QUERY));
        }

        codeActivity maps = open("GEO", "geo:41.01,28.97");
        assertEquals("geo:41.01,28.97", tap(maps, R.id.buttonOpenMaps).getDataString());
        // Sharing a map code sends a web maps link built from the coordinate pair after "geo:",
        // here 41.01,28.97.
        assertEquals("https://www.google.com/maps?q=41.01,28.97", tap(maps, R.id.buttonShare).getStringExtra(Intent.EXTRA_TEXT));

        Intent share = tap(open("URL", "https://example.com/a"), R.id.buttonShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/a", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsAndMailAreParsed() {
        // Only the first two colons split the content: "555" is the number, and "meet at 10:30"
        // keeps its own colon.
        codeActivity sms = open("SMS", "SMSTO:555:meet at 10:30");
        assertEquals("555", text(sms, R.id.tvSMSPhone));
        assertEquals("meet at 10:30", text(sms, R.id.tvSMSMessage));
        Intent write = tap(sms, R.id.buttonSMS);
        assertEquals("555", write.getStringExtra("address"));
        assertEquals("meet at 10:30", write.getStringExtra("sms_body"));

        // The MATMSG fields TO, SUB and BODY are split on semicolons, and the mailto address comes
        // from TO.
        codeActivity mail = open("MAIL", "MATMSG:TO:ada@example.com;SUB:Hello;BODY:See you;;");
        assertEquals("Hello", text(mail, R.id.tvMailSub));
        Intent send = tap(mail, R.id.buttonEmail);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:ada@example.com", send.getDataString());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", send.getStringExtra(Intent.EXTRA_TEXT));

        // The plain MAILTO form gives the same mailto address.
        assertEquals("mailto:bob@example.com", tap(open("MAIL", "MAILTO:bob@example.com"), R.id.buttonEmail).getDataString());
        // a code with only the recipient still shows its time
        assertEquals("01/02/2024 10:00", text(open("MAIL", "MATMSG:TO:cem@example.com;;"), R.id.tvTime));
    }

    @Test
    public void eventGoesToTheCalendarWithItsTimes() {
        codeActivity event = open("EVENT", "BEGIN:VEVENT\nSUMMARY:Demo\nLOCATION:Hall\nDTSTART:20240305T093000\nDTEND:20240305T110000\nEND:VEVENT");
        assertEquals("Demo", text(event, R.id.tvEventName));
        // The compact DTSTART and DTEND values are shown as two lines of day, month, year and
        // time.
        assertEquals("05.03.2024 09:30:00\n05.03.2024 11:00:00", text(event, R.id.tvEventTime));
        Intent insert = tap(event, R.id.buttonAddEvent);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        Calendar begin = Calendar.getInstance();
        // The begin extra is read back in the local time zone, so 093000 gives hour 9.
        begin.setTimeInMillis(insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(2024, begin.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, begin.get(Calendar.MONTH));
        assertEquals(9, begin.get(Calendar.HOUR_OF_DAY));
        // 09:30 to 11:00 is 90 minutes, that is 5,400,000 ms, checked to within one minute.
        assertEquals(90 * 60 * 1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin.getTimeInMillis(), 60000);
        assertEquals("Hall", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
    }

    @Test
    public void vcardIsShownAndAddedToContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        codeActivity card = open("VCARD", "BEGIN:VCARD\nVERSION:3.0\nN:Lovelace;Ada\nTEL;CELL:555-1\nTEL;WORK:555-2\nTEL;WORK;FAX:555-3\n"
                + "TEL;HOME:555-4\nTEL;HOME;FAX:555-5\nEMAIL;TYPE=WORK:ada@work.com\nADR;TYPE=HOME:;;Main St 1;Town\nEND:VCARD");
        // The N field is family;given, and it is shown as "given family".
        assertEquals("Ada Lovelace", text(card, R.id.tvContactName));
        // Each TEL type (CELL, WORK, WORK;FAX, HOME, HOME;FAX) lands in its own view.
        assertEquals("555-1", text(card, R.id.tvContactNumberMobile));
        assertEquals("555-2", text(card, R.id.tvContactNumberWork));
        assertEquals("555-3", text(card, R.id.tvContactNumberFaxWork));
        assertEquals("555-4", text(card, R.id.tvContactNumberHome));
        assertEquals("555-5", text(card, R.id.tvContactNumberFaxHome));
        // The ADR parts after the two empty leading fields are joined with spaces, each followed
        // by one, so the result keeps a trailing space.
        assertEquals("Main St 1 Town ", text(card, R.id.tvContactAddressHome));
        assertEquals("ada@work.com", text(card, R.id.tvContactEmailWork));
        click(card, R.id.buttonAddPerson);
        // Adding the contact batches more than three content-provider operations under the
        // contacts authority.
        assertTrue(shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size() > 3);
    }

    @Test
    public void wifiJoinsTheNetworkAndCopiesThePassword() {
        codeActivity wifi = open("WIFI", "WIFI:T:WPA;S:HomeNet;P:secret1;;");
        assertEquals("HomeNet", text(wifi, R.id.tvWifiName));
        click(wifi, R.id.buttonConnect);
        WifiManager manager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration joined = manager.getConfiguredNetworks().get(0);
        // The saved configuration quotes both the name and the key, as WifiConfiguration needs for
        // text values.
        assertEquals("\"HomeNet\"", joined.SSID);
        assertEquals("\"secret1\"", joined.preSharedKey);
        // The network the activity enables is the one it just added.
        assertEquals(joined.networkId, (int) shadowOf(manager).getLastEnabledNetwork().first);

        // A bare ACTION_DOWN on the password view is enough to copy it.
        wifi.findViewById(R.id.tvWifiPass).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("secret1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The shared text is the network name, a newline, then the password.
        assertEquals("HomeNet\nsecret1", tap(wifi, R.id.buttonShare).getStringExtra(Intent.EXTRA_TEXT));
        // the generator's escapes are undone
        assertEquals("Cafe;Bar", text(open("WIFI", "WIFI:T:WPA;S:Cafe\\;Bar;P:a\\:b;;"), R.id.tvWifiName));
    }

    @Test
    public void deleteRemovesTheScanAndCloses() {
        codeActivity activity = open("PHONE", "tel:123");
        // The scan stored by open is the only row, so the count drops to 0 once delete removes it
        // by ScannerID.
        click(activity, R.id.ivPhoneDelete);
        assertEquals(0, new DatabaseHelper(app).getAllData().getCount());
        assertTrue(activity.isFinishing());
    }
}
