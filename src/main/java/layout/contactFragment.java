/*
 * Shows the contents of a scanned or generated contact code, parses its text, and lets the user
 * save, share, copy, edit or delete the entry. onCreateView reads the "data" extra from the host
 * activity's intent and parses it as either a line-based vCard or a semicolon-based MECARD. The
 * parse fills the text views and the string fields that hold each contact part. Click and touch
 * listeners then read those fields: add writes them to the system contacts in one batch once
 * WRITE_CONTACTS is granted, the edit icon forwards them to QRGenActivity, and ekranData (every
 * shown value joined by newlines) is what sharing and clipboard copying send. The static
 * MainActivity.genMiScanMi chooses between a layout with a QR image and edit/share/delete icons
 * and one with add and share buttons, and it also decides which stored record a delete removes.
 */
package layout;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.codescanner.DeleteData;
import com.alvifen.codescanner.HistoryQRGenActivity;
import com.alvifen.codescanner.MainActivity;
import com.alvifen.codescanner.QRGenActivity;
import com.alvifen.codescanner.R;
import com.alvifen.codescanner.historyFragment;

import java.util.ArrayList;

/**
 * Contact detail fragment whose state lives in fields that onCreateView sets during parsing and
 * that the listeners read later. If parsing throws partway through, the fields keep whatever was
 * set before the exception, and the buttons act on that partial contact.
 */
public class contactFragment extends Fragment {

    private ImageView ivContactEdit, ivContactShare, ivContactQR, contactDelete;
    private LinearLayout ContactButtonLay, contactFuncLay;
    /**
     * name starts as null while the other parts start empty. add skips the name row only when the
     * name is null, so a code without an N or FN line is saved with no display name. The phone,
     * email, note, website and address rows are still inserted with empty values, because add only
     * skips null.
     */
    private String name = null, mobileNumber = "", workNumber = "", homeNumber = "";
    private String emailPersonel = "", emailWork = "", company = "", job = "", website = "";
    /**
     * ekranData is built in parse order: the name first, then each further value after a "\n". The
     * share and copy actions send it exactly as built.
     */
    private String ekranData = "", note = "";
    private ClipboardManager clipboard;
    /**
     * In the vCard branch the two address strings are appended to rather than replaced. Several
     * ADR lines of the same kind are therefore concatenated into one text.
     */
    private String addressHome = "", addressWork = "", faxWork = "", faxHome = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Both
     * places must keep using this same value for the denial toast to appear.
     */
    public final int MY_PERMISSIONS_REQUEST_WRITE_CONTACT = 101;
    /**
     * Raw intent text. The MECARD branch overwrites it with the text after the prefix, and
     * addContact later reads whichever value it holds.
     */
    private String data;
    private LinearLayout mailLay, numberLay, buttonAddPerson, btnShare, addressLay, noteLay, urlLay, ContactAll;
    private TextView tvData, tvTime, tvName, tvCompany, tvJob, tvNumberMobile, tvNumberHome, tvNumberWork, tvNumberFaxHome, tvNumberFaxWork, tvEmailPersonal, tvEmailWork, tvAddressHome, tvAddressWork, tvNote, tvURL;
    /**
     * ismeGirdi makes the first N or FN line of a vCard win. The other flags track arrival order
     * in a MECARD: the first TEL is mobile, the second home, and so on for email and address.
     */
    private boolean ismeGirdi = false, mobilDoldu = false, homeDoldu = false, personelEmailDoldu = false, homeAdrressDoldu = false;
    /**
     * Fields reused for every parsed line or field. index is one past the first colon, and it is 0
     * when there is no colon because indexOf returns -1. length is the full length, so
     * substring(index, length) is everything after the first colon.
     */
    private int index = 0, length = 0;

    /**
     * Builds a ContentProviderOperation list in which operation 0 inserts a raw contact and each
     * later operation inserts one Data row linked back to it. A row is added for each non-null
     * argument, except company and job, which are added together only when both are non-empty. The
     * list is then applied to ContactsContract.AUTHORITY in one applyBatch call. Success shows a
     * fixed confirmation toast; any exception is logged and shown as the shared error text.
     */
    public void add(String name, String mobileN, String homeN, String faxHomeN, String workN, String faxWorkN, String emailW, String emailP, String company, String job, String note, String addressH, String addressW, String website) {
        // The order of this list matters. Every back reference below points at index 0, so the raw
        // contact insert must stay first.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Both account columns are null, so the raw contact is not tied to any account.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // withValueBackReference(..., 0) fills RAW_CONTACT_ID with the id produced by operation 0
        // when the batch runs. The caller does not need that id in advance.
        if (name != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }

        // Each phone row uses the same Phone mime type and differs only in TYPE. Mobile, home,
        // work, home fax and work fax each get their own Phone constant. A number that is an empty
        // string still produces a row here.
        if (mobileN != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileN)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // Home number row, tagged TYPE_HOME. It is built the same way as the mobile row above.
        if (homeN != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, homeN)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }

        // Work number row, tagged TYPE_WORK.
        if (workN != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, workN)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }

        // Home fax row, tagged TYPE_FAX_HOME, and work fax below with TYPE_FAX_WORK. On the vCard
        // side, these values come only from lines that name FAX.
        if (faxHomeN != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, faxHomeN)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME)
                    .build());
        }
        if (faxWorkN != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, faxWorkN)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)
                    .build());
        }
        // Email rows store the address in DATA and its kind in TYPE. The work row is tagged
        // TYPE_WORK, and the personal row in the next block is tagged TYPE_MOBILE.
        if (emailW != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailWork)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }
        if (emailP != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailPersonel)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_MOBILE)
                    .build());
        }
        // company and job here are the parameters, which shadow the fields of the same names. Both
        // must be non-empty, so a company without a title, or a title without a company, adds no
        // organization row at all. equals would throw on a null argument before the batch is
        // applied; the only shown caller passes fields that start as empty strings.
        if (!company.equals("") && !job.equals("")) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, job)
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }

        // Note row. The note parameter shadows the field and is inserted whenever it is non-null,
        // including when it is empty.
        if (note != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note)
                    .build());
        }
        // Website row, stored as a homepage through Website.URL and TYPE_HOMEPAGE.
        if (website != null) {
            ops.add(ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, website)
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE,
                            ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE)
                    .build());
        }

        // The whole joined address goes into STREET, with no split into city or postcode. DATA2 is
        // the column that StructuredPostal.TYPE maps to, so it carries the home or work kind.
        if (addressH != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, addressH)
                    .withValue(ContactsContract.Data.DATA2,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
                    .build());
        }
        // Work address row. It has the same shape as the home one but is tagged TYPE_WORK.
        if (addressW != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, addressW)
                    .withValue(ContactsContract.Data.DATA2,
                            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
                    .build());
        }

        // Only this call is inside the try. Exceptions thrown while building the list above escape
        // add and are caught by the caller's own handler instead.
        try {
            getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(getContext(),"Kişi kayıt edildi.",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("ERROR",e.getMessage());
            // Appends a numeric tag to the shared error string so the toast shows which step
            // failed.
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 353", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system contact insert screen with the raw data text as its extras, instead of
     * writing rows directly as add does. Any exception, such as no app handling the insert action,
     * is logged and shown as a tagged error toast.
     */
    public void addContact() {
        try {
            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, data);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, data);
            startActivity(intent);
        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 218", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the layout, binds the views, parses the contact text, and then wires every
     * listener. Parsing happens before the listeners exist, but the listeners read the fields only
     * when tapped, so they always see the finished parse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        // The views are bound before parsing because the parse writes straight into them and
        // toggles their visibility.
        tvData = (TextView) rootView.findViewById(R.id.tvData);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvName = (TextView) rootView.findViewById(R.id.tvContactName);
        tvCompany = (TextView) rootView.findViewById(R.id.tvContactCompany);
        tvJob = (TextView) rootView.findViewById(R.id.tvContactJob);
        tvNumberMobile = (TextView) rootView.findViewById(R.id.tvContactNumberMobile);
        tvNumberHome = (TextView) rootView.findViewById(R.id.tvContactNumberHome);
        tvNumberWork = (TextView) rootView.findViewById(R.id.tvContactNumberWork);
        tvNumberFaxHome = (TextView) rootView.findViewById(R.id.tvContactNumberFaxHome);
        tvNumberFaxWork = (TextView) rootView.findViewById(R.id.tvContactNumberFaxWork);
        tvEmailPersonal = (TextView) rootView.findViewById(R.id.tvContactEmailPersonel);
        tvEmailWork = (TextView) rootView.findViewById(R.id.tvContactEmailWork);
        tvAddressHome = (TextView) rootView.findViewById(R.id.tvContactAddressHome);
        tvAddressWork = (TextView) rootView.findViewById(R.id.tvContactAddressWork);
        tvNote = (TextView) rootView.findViewById(R.id.tvContactNote);
        tvURL = (TextView) rootView.findViewById(R.id.tvContactURL);

        buttonAddPerson = (LinearLayout) rootView.findViewById(R.id.buttonAddPerson);
        btnShare = (LinearLayout) rootView.findViewById(R.id.buttonShare);
        numberLay = (LinearLayout) rootView.findViewById(R.id.ContactNumberLay);
        mailLay = (LinearLayout) rootView.findViewById(R.id.ContactEmailLay);
        addressLay = (LinearLayout) rootView.findViewById(R.id.ContactAddressLay);
        noteLay = (LinearLayout) rootView.findViewById(R.id.ContactNoteLay);
        urlLay = (LinearLayout) rootView.findViewById(R.id.ContactURLLay);
        ContactAll = (LinearLayout) rootView.findViewById(R.id.ContactAll);
        ContactButtonLay = (LinearLayout) rootView.findViewById(R.id.ContactButtonLay);
        contactFuncLay = (LinearLayout) rootView.findViewById(R.id.contactFuncLay);
        ivContactQR = (ImageView) rootView.findViewById(R.id.ivContactQR);
        ivContactEdit = (ImageView) rootView.findViewById(R.id.ivContactEdit);
        ivContactShare = (ImageView) rootView.findViewById(R.id.ivContactShare);
        contactDelete = (ImageView) rootView.findViewById(R.id.contactDelete);
        // Kept for the ContactAll touch listener, which places ekranData on the clipboard.
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // One try covers parsing, the time label and the QR image. The first exception skips every
        // remaining step in the block, logs the error, and shows the tagged error toast. The
        // listeners below are still registered afterwards.
        try {
            // If the extra is missing, data is null and the split below throws. Nothing is parsed,
            // and the time and QR steps are skipped as well.
            data = (getActivity().getIntent().getStringExtra("data"));
            // Splits on "\n" with an optional preceding "\r", so both line-ending styles give the
            // same lines.
            String[] satir = data.split("\\r?\\n");
            // A vCard is recognised only by its first line, compared ignoring case. Any other
            // first line falls through to the MECARD test on the whole text.
            if (satir[0].equalsIgnoreCase("BEGIN:VCARD")) {
                // Starts at index 2 and stops before the last line, so the first two lines and the
                // final line are never read as fields.
                for (int i = 2; i < satir.length - 1; i++) {
                    // Worked example: for "TEL;CELL:12345" the colon is at 8, so index is 9,
                    // length is 14, and the value is "12345". A line with no colon gives index 0,
                    // and the whole line becomes the value.
                    index = satir[i].indexOf(":") + 1;
                    length = satir[i].length();

                    // Only a line starting with exactly "N:" matches, so NOTE, NICKNAME or
                    // parameterised N; lines do not. Its value is split on ";" and the first two
                    // parts are swapped: "N:Doe;Jane" gives "Jane Doe". A single part is kept as
                    // it is.
                    if (satir[i].toUpperCase().indexOf("N:") == 0) {
                        if (!ismeGirdi) {
                            name = satir[i].substring(2, length);
                            String[] isim = name.split(";");
                            if (isim.length > 1)
                                name = isim[1] + " " + isim[0];

                            tvName.setText(name);
                            // The name replaces ekranData instead of being appended. Values parsed
                            // from earlier lines are dropped from the share and copy text.
                            ekranData = name;
                            ismeGirdi = true;
                        }
                    } else if (satir[i].toUpperCase().indexOf("FN:") == 0) {
                        if (!ismeGirdi) {
                            name = satir[i].substring(index, length);

                            tvName.setText(name);
                            ekranData = name;
                            ismeGirdi = true;
                        }
                    }

                    // TEL prefixes are tested in order on the upper-cased line, and the first
                    // match wins. Each branch takes the text after the first colon, fills one
                    // view, makes the number group visible, and appends the value to ekranData. A
                    // later line of the same kind overwrites the field and view but adds a second
                    // entry to ekranData.
                    if (satir[i].toUpperCase().indexOf("TEL") == 0) {
                        // The CELL;PREF form is tested before the general CELL form near the end
                        // of the chain, though both fill the mobile number.
                        if (satir[i].toUpperCase().indexOf("TEL;CELL;PREF") == 0) {
                            mobileNumber = satir[i].substring(index, length);

                            tvNumberMobile.setText(mobileNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberMobile.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + mobileNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;WORK;VOICE") == 0) {
                            workNumber = satir[i].substring(index, length);

                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;HOME;VOICE") == 0) {
                            homeNumber = satir[i].substring(index, length);

                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;WORK") == 0 && satir[i].toUpperCase().indexOf("FAX") < 0) {
                            workNumber = satir[i].substring(index, length);

                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;HOME") == 0 && satir[i].toUpperCase().indexOf("FAX") < 0) {
                            homeNumber = satir[i].substring(index, length);

                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;WORK;PREF") == 0) {
                            workNumber = satir[i].substring(index, length);

                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;HOME;PREF") == 0) {
                            homeNumber = satir[i].substring(index, length);

                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;WORK;FAX") == 0) {
                            faxWork = satir[i].substring(index, length);

                            tvNumberFaxWork.setText(faxWork);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxWork;
                        } else if (satir[i].toUpperCase().indexOf("TEL;HOME;FAX") == 0) {
                            faxHome = satir[i].substring(index, length);

                            tvNumberFaxHome.setText(faxHome);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxHome;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=WORK,VOICE") == 0) {
                            workNumber = satir[i].substring(index, length);

                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=WORK,FAX") == 0) {
                            faxWork = satir[i].substring(index, length);

                            tvNumberFaxWork.setText(faxWork);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxWork;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=HOME,VOICE") == 0) {
                            homeNumber = satir[i].substring(index, length);

                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=HOME,FAX") == 0) {
                            faxHome = satir[i].substring(index, length);

                            tvNumberFaxHome.setText(faxHome);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxHome;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=CELL") == 0) {
                            mobileNumber = satir[i].substring(index, length);

                            tvNumberMobile.setText(mobileNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberMobile.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + mobileNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=WORK") == 0) {
                            workNumber = satir[i].substring(index, length);

                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=HOME") == 0) {
                            homeNumber = satir[i].substring(index, length);

                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=WORK;TYPE;FAX") == 0) {
                            faxWork = satir[i].substring(index, length);

                            tvNumberFaxWork.setText(faxWork);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxWork;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=HOME;TYPE;FAX") == 0) {
                            faxHome = satir[i].substring(index, length);

                            tvNumberFaxHome.setText(faxHome);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberFaxHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + faxHome;
                        } else if (satir[i].toUpperCase().indexOf("TEL;TYPE=VOICE") == 0) {
                            mobileNumber = satir[i].substring(index, length);

                            tvNumberMobile.setText(mobileNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberMobile.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + mobileNumber;
                        } else if (satir[i].toUpperCase().indexOf("TEL;CELL") == 0) {
                            mobileNumber = satir[i].substring(index, length);

                            tvNumberMobile.setText(mobileNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberMobile.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + mobileNumber;
                        } else {
                            String[] parca = satir[i].split(":");
                            if (parca.length > 1) {
                                mobileNumber = parca[1];

                                tvNumberMobile.setText(mobileNumber);
                                numberLay.setVisibility(View.VISIBLE);
                                tvNumberMobile.setVisibility(View.VISIBLE);
                                ekranData = ekranData + "\n" + mobileNumber;
                            }
                        }
                    }

                    // Email prefixes are tested in order, and the first hit wins. Home, internet,
                    // pref and plain forms fill the personal address; the work forms fill the work
                    // address. "EMAIL;TYPE=INTERNET;TYPE=WORK:x" goes to personal because
                    // TYPE=INTERNET is tested before TYPE=WORK.
                    if (satir[i].toUpperCase().indexOf("EMAIL") == 0) {
                        if (satir[i].toUpperCase().indexOf("EMAIL;HOME;INTERNET") == 0) {
                            emailPersonel = satir[i].substring(index, length);

                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL;WORK;INTERNET") == 0) {
                            emailWork = satir[i].substring(index, length);

                            tvEmailWork.setText(emailWork);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailWork;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL;TYPE=INTERNET") == 0) {
                            emailPersonel = satir[i].substring(index, length);

                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL;TYPE=PREF") == 0) {
                            emailPersonel = satir[i].substring(index, length);

                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL;TYPE=HOME") == 0) {
                            emailPersonel = satir[i].substring(index, length);

                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL;TYPE=WORK") == 0) {
                            emailWork = satir[i].substring(index, length);

                            tvEmailWork.setText(emailWork);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailWork;
                        } else if (satir[i].toUpperCase().indexOf("EMAIL") == 0) {
                            emailPersonel = satir[i].substring(index, length);

                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                        } else {
                            String[] emailParca = satir[i].split(":");
                            if (emailParca.length > 1) {
                                emailPersonel = emailParca[1];

                                tvEmailPersonal.setText(emailPersonel);
                                mailLay.setVisibility(View.VISIBLE);
                                tvEmailPersonal.setVisibility(View.VISIBLE);
                                ekranData = ekranData + "\n" + emailPersonel;
                            }
                        }
                    }

                    // URL keeps everything after the first colon, so a value holding further
                    // colons stays whole: "URL:x:y" gives "x:y". These field tests are separate
                    // ifs, so every line is checked against each of them.
                    if (satir[i].toUpperCase().indexOf("URL") == 0) {
                        website = satir[i].substring(index, length);

                        tvURL.setText(website);
                        urlLay.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + website;
                    }
                    // NOTE is taken whole after the first colon. The note view and group are
                    // shown, and the note is appended to the share text.
                    if (satir[i].toUpperCase().indexOf("NOTE") == 0) {
                        note = satir[i].substring(index, length);

                        tvNote.setText(note);
                        noteLay.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + note;
                    }

                    // ORG is shown without splitting, so "ORG:A;B" displays "A;B". The same text
                    // becomes the company passed to add and to the editor.
                    if (satir[i].toUpperCase().indexOf("ORG") == 0) {
                        company = satir[i].substring(index, length);

                        tvCompany.setText(company);
                        tvCompany.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + company;
                    }
                    // TITLE fills job. add writes company and job together only when both are
                    // non-empty.
                    if (satir[i].toUpperCase().indexOf("TITLE") == 0) {
                        job = satir[i].substring(index, length);

                        tvJob.setText(job);
                        tvJob.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + job;
                    }

                    // Address values are split on ";" and their non-empty parts are joined with
                    // spaces. "ADR;TYPE=HOME:;;Street 1;Town;;100;Land" gives "Street 1 Town 100
                    // Land " with a trailing space. split drops trailing empty parts, and the loop
                    // skips the inner empty ones.
                    if (satir[i].toUpperCase().indexOf("ADR") == 0) {
                        if (satir[i].toUpperCase().indexOf("ADR;TYPE=WORK") == 0) {
                            String adr = satir[i].substring(index, length);
                            String[] adres = adr.split(";");
                            for (int j = 0; j < adres.length; j++) {
                                if (adres[j].length() >= 1)
                                    addressWork = addressWork + adres[j] + " ";
                            }

                            tvAddressWork.setText(addressWork);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressWork;
                        } else if (satir[i].toUpperCase().indexOf("ADR;TYPE=HOME") == 0) {
                            String adr = satir[i].substring(index, length);
                            String[] adres = adr.split(";");
                            for (int j = 0; j < adres.length; j++) {
                                if (adres[j].length() >= 1)
                                    addressHome = addressHome + adres[j] + " ";
                            }

                            tvAddressHome.setText(addressHome);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressHome;
                        } else if (satir[i].toUpperCase().indexOf("ADR;HOME") == 0) {
                            String adr = satir[i].substring(index, length);
                            String[] adres = adr.split(";");
                            for (int j = 0; j < adres.length; j++) {
                                if (adres[j].length() >= 1)
                                    addressHome = addressHome + adres[j] + " ";
                            }

                            tvAddressHome.setText(addressHome);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressHome;
                        } else if (satir[i].toUpperCase().indexOf("ADR;WORK") == 0) {
                            String adr = satir[i].substring(index, length);
                            String[] adres = adr.split(";");
                            for (int j = 0; j < adres.length; j++) {
                                if (adres[j].length() >= 1)
                                    addressWork = addressWork + adres[j] + " ";
                            }

                            tvAddressWork.setText(addressWork);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressWork;
                        } else if (satir[i].toUpperCase().indexOf("ADR") == 0) {
                            String adr = satir[i].substring(index, length);
                            String[] adres = adr.split(";");
                            for (int j = 0; j < adres.length; j++) {
                                if (adres[j].length() >= 1)
                                    addressWork = addressWork + adres[j] + " ";
                            }

                            tvAddressWork.setText(addressWork);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressWork;
                        } else {
                            String[] adrParca = satir[i].split(":");
                            if (adrParca.length > 1) {
                                String[] adres = adrParca[1].split(";");
                                for (int j = 0; j < adres.length; j++) {
                                    if (adres[j].length() >= 1)
                                        addressHome = addressHome + adres[j] + " ";
                                }

                                tvAddressHome.setText(addressHome);
                                addressLay.setVisibility(View.VISIBLE);
                                tvAddressHome.setVisibility(View.VISIBLE);
                                ekranData = ekranData + "\n" + addressHome;
                            }
                        }
                    }
                }
            } else if (data.toUpperCase().indexOf("MECARD") == 0) {
                // Drops the first 7 characters, which is the length of "MECARD:".
                // "MECARD:N:Jane;TEL:1;;" becomes "N:Jane;TEL:1;;".
                data = data.substring(7, data.length());
                // Fields are separated by ";". split drops the trailing empty strings left by a
                // closing ";;", and each remaining field is "KEY:value".
                String[] alanlar = data.split(";");
                for (int i = 0; i < alanlar.length; i++) {
                    index = alanlar[i].indexOf(":") + 1;
                    length = alanlar[i].length();

                    // The MECARD name is kept whole, so "N:Doe,Jane" shows "Doe,Jane". It resets
                    // ekranData, so fields placed before N are missing from the share and copy
                    // text.
                    if (alanlar[i].toUpperCase().indexOf("N:") == 0) {
                        name = alanlar[i].substring(index, length);

                        tvName.setText(name);
                        ekranData = name;
                    }
                    // TEL fields are assigned by arrival order: the first goes to mobile, the
                    // second to home, and the third and later ones to work. Each later work number
                    // overwrites the field and view but is still appended to ekranData.
                    if (alanlar[i].toUpperCase().indexOf("TEL") == 0) {
                        if (!mobilDoldu) {
                            mobileNumber = alanlar[i].substring(index, length);

                            tvNumberMobile.setText(mobileNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberMobile.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + mobileNumber;
                            mobilDoldu = true;
                        } else if (!homeDoldu && mobilDoldu) {
                            homeNumber = alanlar[i].substring(index, length);
                            tvNumberHome.setText(homeNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + homeNumber;
                            homeDoldu = true;
                        } else if (homeDoldu && mobilDoldu) {
                            workNumber = alanlar[i].substring(index, length);
                            tvNumberWork.setText(workNumber);
                            numberLay.setVisibility(View.VISIBLE);
                            tvNumberWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + workNumber;
                        }
                    }
                    // The first EMAIL field is the personal address, and every later one becomes
                    // the work address, replacing the previous work value.
                    if (alanlar[i].toUpperCase().indexOf("EMAIL") == 0) {
                        if (!personelEmailDoldu) {
                            emailPersonel = alanlar[i].substring(index, length);
                            tvEmailPersonal.setText(emailPersonel);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailPersonal.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailPersonel;
                            personelEmailDoldu = true;
                        } else {
                            emailWork = alanlar[i].substring(index, length);
                            tvEmailWork.setText(emailWork);
                            mailLay.setVisibility(View.VISIBLE);
                            tvEmailWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + emailWork;
                        }
                    }
                    // The first ADR field is the home address, and later ones replace the work
                    // address. Unlike the vCard branch, the value is not split on separators and
                    // not appended.
                    if (alanlar[i].toUpperCase().indexOf("ADR") == 0) {
                        if (!homeAdrressDoldu) {
                            addressHome = alanlar[i].substring(index, length);
                            tvAddressHome.setText(addressHome);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressHome.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressHome;
                            homeAdrressDoldu = true;
                        } else {
                            addressWork = alanlar[i].substring(index, length);

                            tvAddressWork.setText(addressWork);
                            addressLay.setVisibility(View.VISIBLE);
                            tvAddressWork.setVisibility(View.VISIBLE);
                            ekranData = ekranData + "\n" + addressWork;
                        }

                    }
                    // URL and NOTE are read as in the vCard branch: everything after the first
                    // colon.
                    if (alanlar[i].toUpperCase().indexOf("URL") == 0) {
                        website = alanlar[i].substring(index, length);

                        tvURL.setText(website);
                        urlLay.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + website;
                    }
                    if (alanlar[i].toUpperCase().indexOf("NOTE") == 0) {
                        note = alanlar[i].substring(index, length);

                        tvNote.setText(note);
                        noteLay.setVisibility(View.VISIBLE);
                        ekranData = ekranData + "\n" + note;
                    }
                }
            }
        // The time label comes straight from the intent's "time" extra. It is reached only if
        // parsing did not throw.
        tvTime.setText(getActivity().getIntent().getStringExtra("time"));
        // In the generated-code mode, the add/share button row is hidden and the QR image with its
        // edit, share and delete icons is shown.
        if (MainActivity.genMiScanMi) {
            ContactButtonLay.setVisibility(View.GONE);
            ivContactQR.setVisibility(View.VISIBLE);
            contactFuncLay.setVisibility(View.VISIBLE);

            // Sizes the square QR view to the shorter screen side divided by 1.2. A 1080×1920
            // portrait screen gives 900×900. Both assignments go to the same LayoutParams object
            // that getLayoutParams returns.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            if (dm.heightPixels >= dm.widthPixels) {
                ViewGroup.LayoutParams params = ivContactQR.getLayoutParams();
                params.height = (int) (dm.widthPixels / 1.2);
                params = ivContactQR.getLayoutParams();
                params.width = (int) (dm.widthPixels / 1.2);
            } else {
                ViewGroup.LayoutParams params = ivContactQR.getLayoutParams();
                params.height = (int) (dm.heightPixels / 1.2);
                params = ivContactQR.getLayoutParams();
                params.width = (int) (dm.heightPixels / 1.2);
            }
            // Decodes the "image" extra. If the extra is missing, imageBytes.length throws and the
            // outer catch shows the tagged error. decodeByteArray returns null for bytes it cannot
            // decode.
            byte[] imageBytes = getActivity().getIntent().getByteArrayExtra("image");
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length);
            ivContactQR.setImageBitmap(bitmap);
            }
        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 350", Toast.LENGTH_SHORT).show();
        }

        // Save button: checks permission at tap time, so a permission revoked after the screen
        // opened is still noticed.
        buttonAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.WRITE_CONTACTS);
                    if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED) {
                        // The argument order follows add's signature: the home and work fax values
                        // sit between the numbers, and the work email comes before the personal
                        // one.
                        add(name, mobileNumber, homeNumber, faxHome, workNumber, faxWork, emailWork, emailPersonel, company, job, note, addressHome, addressWork, website);
                    } else {
                        // Below Android M the else branch does nothing, because runtime permission
                        // requests exist only from M onward.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] requestPermission = new String[]{Manifest.permission.WRITE_CONTACTS};
                            // Fragment.requestPermissions routes the result to this fragment's
                            // onRequestPermissionsResult. A grant does not call add, so the user
                            // must tap save again.
                            requestPermissions(requestPermission, MY_PERMISSIONS_REQUEST_WRITE_CONTACT);
                        }
                    }
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 351", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shares ekranData as plain text through a chooser titled with the shareVia string. Any
        // failure to start it is logged and shown as a tagged error toast.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, ekranData);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.shareVia)));
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 352", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Acts only on ACTION_DOWN, so a single touch copies once however many move events follow.
        ContactAll.setOnTouchListener(new View.OnTouchListener() {//ekrandaki veriyi panoya kopyalar
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ClipData clip = ClipData.newPlainText("data", ekranData);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 353", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the copy.
                return false;
            }
        });

        // Opens the generator in VCARD mode, prefilled with the parsed fields, so the user can
        // edit and regenerate the code. Only the mobile number and the personal email are passed;
        // home and work numbers and the work email are not.
        ivContactEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), QRGenActivity.class);
                    intent.putExtra("genType", "VCARD");
                    intent.putExtra("QRContactName", name);
                    intent.putExtra("QRContactOrg", company);
                    intent.putExtra("QRContactJob", job);
                    intent.putExtra("QRContactNumber", mobileNumber);
                    intent.putExtra("QRContactEmail", emailPersonel);
                    // Only one address can be passed. The home address is used when it is
                    // non-empty; otherwise the work address is sent, which may also be empty.
                    intent.putExtra("QRContactAddress", addressHome.isEmpty()? addressWork : addressHome);
                    intent.putExtra("QRContactWebSite",website);
                    intent.putExtra("QRContactNot",note);
                    // Forwards the QRGenHistoryID extra this screen was started with. It is null
                    // when the screen was started without one.
                    intent.putExtra("QRGenHistoryID",getActivity().getIntent().getStringExtra("QRGenHistoryID"));
                    // Both static values are set to 2 before the activity starts. They are shared
                    // state read elsewhere, so they must be set before startActivity.
                    MainActivity.neredenGeldim = 2;
                    historyFragment.hangiGecmisten = 2;
                    startActivity(intent);
                }catch (Exception e){
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 354", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands the displayed QR bitmap to the host activity's share method.
        ivContactShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both casts can fail. The drawable must be a BitmapDrawable, and the host
                    // must be a HistoryQRGenActivity; a ClassCastException in either case is
                    // caught and shown as tagged error 355.
                    Bitmap bitmap = ((BitmapDrawable) ivContactQR.getDrawable()).getBitmap();
                    HistoryQRGenActivity activity = (HistoryQRGenActivity) getActivity();
                    activity.QRGenHistoryShare(bitmap);
                } catch (Exception e) {
                    Log.e("ERROR",e.getMessage());
                    Toast.makeText(getContext(), getString(R.string.occurred_error)+" 355", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Delete has no try block, so an exception here is not caught by this listener.
        contactDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               DeleteData deleteData = new DeleteData(getContext());
               // The same static flag that chose the layout also chooses which record is removed.
               // Generated-history entries are deleted by QRGenHistoryID, and scanned ones by
               // ScannerID, each read from the intent.
               if (MainActivity.genMiScanMi){
                   String QRGenHistoryID = getActivity().getIntent().getStringExtra("QRGenHistoryID");
                   deleteData.deleteDataQRGen(QRGenHistoryID);
               }else {
                   String ScannerID = getActivity().getIntent().getStringExtra("ScannerID");
                   deleteData.deleteScannerData(ScannerID);
               }
               // Finishes the host activity after the delete, so the detail screen for the removed
               // record closes.
               getActivity().finish();
           }
       });

        return rootView;
    }

    /**
     * Handles only the WRITE_CONTACTS request code. A denial shows the directory_permission
     * message, and a grant shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls super first so the base Fragment handling still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_CONTACT: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial. Only the first result is checked, because only one permission was
                // requested.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), getString(R.string.directory_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
