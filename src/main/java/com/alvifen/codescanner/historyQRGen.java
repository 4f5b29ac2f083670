/*
 * Lists saved generated codes in a RecyclerView with a live search box, and opens a detail
 * activity for a tapped row. onCreateView wires the adapter to listData, opens the database helper
 * and calls viewAll with an empty key; each text change then calls viewAll again with the search
 * text. viewAll reads rows from DatabaseHelperQRGen.getSearchData and turns each into a ListItem,
 * using getIcon and getQRType for the icon and the readable type label, then appends it to
 * listData. onItemClick passes the tapped ListItem's fields as extras to HistoryQRGenActivity and
 * marks the second history tab for return.
 */
package com.alvifen.codescanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.codescanner.Database.DatabaseHelperQRGen;
import com.alvifen.codescanner.HistoryQRGen.DerpAdapter;
import com.alvifen.codescanner.HistoryQRGen.DerpData;
import com.alvifen.codescanner.HistoryQRGen.ListItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class historyQRGen extends Fragment implements DerpAdapter.ItemClickCallback
{
    private DatabaseHelperQRGen myDb;

    private DerpAdapter adapter;
    /**
     * The same list object is given to the adapter. Rows appended by viewAll and the indexes used
     * by onItemClick therefore refer to what the adapter shows.
     */
    private ArrayList<ListItem> listData;
    private RecyclerView recView;

    private InputMethodManager imm;

    private EditText etQRGenSearch;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Maps a stored type name to a list icon. AZTEC, DATAMATRIX and PDF-417 reuse the FREETEXT
     * icon, and any other name, e.g. "EAN13", falls through to the barcode drawable. A null type
     * throws inside equals, which viewAll's catch handles.
     */
    private Drawable getIcon(String type)
    {
        if (type.equals("FREETEXT"))
            return getResources().getDrawable(R.drawable.ic_text_fields);
        else if (type.equals("URL"))
            return getResources().getDrawable(R.drawable.ic_link);
        else if (type.equals("PHONE"))
            return getResources().getDrawable(R.mipmap.phone);
        else if (type.equals("SMS"))
            return getResources().getDrawable(R.drawable.ic_sms);
        else if (type.equals("WIFI"))
            return getResources().getDrawable(R.drawable.ic_wifi);
        else if (type.equals("GEO"))
            return getResources().getDrawable(R.drawable.ic_location_on);
        else if (type.equals("MAIL"))
            return getResources().getDrawable(R.drawable.ic_mail);
        else if (type.equals("VCARD"))
            return getResources().getDrawable(R.drawable.ic_person);
        else if (type.equals("EVENT"))
            return getResources().getDrawable(R.drawable.ic_event);
        else if (type.equals("AZTEC"))
            return getResources().getDrawable(R.drawable.ic_text_fields);
        else if (type.equals("DATAMATRIX"))
            return getResources().getDrawable(R.drawable.ic_text_fields);
        else if (type.equals("PDF-417"))
            return getResources().getDrawable(R.drawable.ic_text_fields);
        else
            return getResources().getDrawable(R.drawable.barcode);
    }

    /**
     * Turns a stored type name into a localized label. Unlike getIcon, it gives each listed linear
     * barcode format its own label, and a name matching none, e.g. "QR", gets the barcode_1d
     * label.
     */
    private String getQRType(String type)
    {
        String data;

        if (type.equals("FREETEXT"))
            data = getResources().getString(R.string.freeText);
        else if (type.equals("URL"))
            data = getResources().getString(R.string.URL);
        else if (type.equals("PHONE"))
            data = getResources().getString(R.string.number);
        else if (type.equals("SMS"))
            data = getResources().getString(R.string.sms);
        else if (type.equals("WIFI"))
            data = getResources().getString(R.string.wifi);
        else if (type.equals("GEO"))
            data = getResources().getString(R.string.location);
        else if (type.equals("MAIL"))
            data = getResources().getString(R.string.mail);
        else if (type.equals("VCARD"))
            data = getResources().getString(R.string.person);
        else if (type.equals("EVENT"))
            data = getResources().getString(R.string.event);
        else if (type.equals("AZTEC"))
            data = getResources().getString(R.string.code_aztec_label);
        else if (type.equals("DATAMATRIX"))
            data = getResources().getString(R.string.code_datamatrix_label);
        else if (type.equals("PDF-417"))
            data = getResources().getString(R.string.code_pdf417_label);
        else if (type.equals("UPC-A"))
            data = getResources().getString(R.string.code_upca_label);
        else if (type.equals("CODE39"))
            data = getResources().getString(R.string.code_code39_label);
        else if (type.equals("CODE128"))
            data = getResources().getString(R.string.code_code128_label);
        else if (type.equals("CODABAR"))
            data = getResources().getString(R.string.code_codabar_label);
        else if (type.equals("EAN8"))
            data = getResources().getString(R.string.code_ean8_label);
        else if (type.equals("EAN13"))
            data = getResources().getString(R.string.code_ean13_label);
        else if (type.equals("ITF"))
            data = getResources().getString(R.string.code_itf_label);
        else if (type.equals("CODE93"))
            data = getResources().getString(R.string.code_code93_label);
        else if (type.equals("UPC-E"))
            data = getResources().getString(R.string.code_upce_label);
        else if (type.equals("RSS-14"))
            data = getResources().getString(R.string.code_rss14_label);
        else if (type.equals("RSS-EXPANDED"))
            data = getResources().getString(R.string.code_rss_expanded_label);
        else if (type.equals("UPC-EAN-EXTENSION"))
            data = getResources().getString(R.string.code_upc_ean_extension_label);
        else
            data = getResources().getString(R.string.barcode_1d);

        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_history_qrgen, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        etQRGenSearch = rootView.findViewById(R.id.etQRGenSearch);

        // The cast needs getListData to return an ArrayList at runtime, otherwise a
        // ClassCastException ends onCreateView.
        listData = (ArrayList<ListItem>) DerpData.getListData();
        recView = rootView.findViewById(R.id.rec_list_qrgen);
        recView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DerpAdapter(listData, getContext());
        recView.setAdapter(adapter);

        adapter.setItemClickCallback(this);
        adapter.setListData(listData);

        // Must exist before the viewAll call below, which queries it. The first load passes an
        // empty key.
        myDb = new DatabaseHelperQRGen(getContext());

        imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        viewAll("");

        recView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // touching the list takes the focus away from the search field
                if(!recView.isFocused())
                {
                    etQRGenSearch.clearFocus();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and its
                // rows still receive clicks.
                return false;
            }
        });

        etQRGenSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Runs a fresh query on every character typed or deleted, using the whole current
                // text as the key.
                viewAll(etQRGenSearch.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable)
            {}
        });

        etQRGenSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action is handled, by toggling the soft keyboard. The
                // text was already applied by the watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });

        return rootView;
    }

    @Override
    public void onItemClick(int p)
    {
        // p is a position in listData, the list the adapter draws from, so it selects the row that
        // was tapped.
        ListItem item = listData.get(p);

        Intent i = new Intent(getContext(), HistoryQRGenActivity.class);

        i.putExtra("time", item.getTime());
        i.putExtra("qrType", item.getType());
        i.putExtra("data", item.getText());
        i.putExtra("image", item.getImage());
        // The activity receives the type under "qrType", the same extra name codeActivity branches
        // on.
        i.putExtra("QRGenHistoryID", item.getID());

        // Set before starting the activity so that when historyFragment is rebuilt it reopens the
        // generated-code tab.
        historyFragment.hangiGecmisten = 2;

        Bundle bundle = new Bundle();
        bundle.putString("name", "historyView");

        // Logs the event scannerHistory with name historyView for each opened row.
        mFirebaseAnalytics.logEvent("scannerHistory", bundle);

        startActivity(i);
    }

    public void viewAll(String key)
    {
        try
        {
            adapter.setListData(listData);
            adapter.notifyDataSetChanged();

            // Queries with key. The cursor is closed on both the empty path and the normal path.
            Cursor res = myDb.getSearchData(key);

            // With no rows the method returns early, leaving listData and the adapter as they were
            // and not calling myDb.close.
            if (res.getCount() == 0)
            {
                res.close();
                return;
            }

            ListItem item;

            while (res.moveToNext())
            {
                item = new ListItem();

                // Columns are read by position: 0 id, 1 time, 2 type, 3 text, 4 visible data, 5
                // image blob. The query's column order must stay the same.
                item.setID(res.getString(0));
                item.setTime(res.getString(1));
                item.setType(res.getString(2));
                item.setText(res.getString(3));
                item.setVisibleData(res.getString(4));
                item.setImage(res.getBlob(5));

                // The raw type in column 2 is kept for the intent extras. The icon and the label
                // shown in the row are derived from it.
                item.setIcon(getIcon(res.getString(2)));
                item.setVisibleType(getQRType(res.getString(2)));

                listData.add(item);
                adapter.notifyItemInserted(listData.indexOf(item));
            }

            res.close();
            myDb.close();
        }
        catch (Exception e)
        {
            // Rows added before an exception stay in the list, and the toast carries code 141.
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error) + " 141", Toast.LENGTH_SHORT).show();
        }
    }

}
