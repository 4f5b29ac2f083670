/*
 * Shows the scan history as a RecyclerView list filled from DatabaseHelper rows, with a search box
 * that reloads the list on each keystroke by matching the typed text inside the stored DATA
 * column. onCreateView wires the adapter, database and listeners, then runs the first load with an
 * empty search, which matches every row. viewAll reads a cursor and appends one ListItem per row
 * to listData, the same list object handed to the adapter, so the additions show in the list.
 * Tapping a row sends its fields to codeActivity.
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

import com.alvifen.codescanner.Database.DatabaseHelper;
import com.alvifen.codescanner.HistoryScanner.DerpAdapter;
import com.alvifen.codescanner.HistoryScanner.DerpData;
import com.alvifen.codescanner.HistoryScanner.ListItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class historyScanner extends Fragment implements DerpAdapter.ItemClickCallback  {

    /**
     * Reopened on demand: viewAll closes it after each read, and the next query opens it again
     * through getWritableDatabase.
     */
    private DatabaseHelper myDb;
    /**
     * Shared with the adapter, so items added here are the ones the RecyclerView shows;
     * onItemClick indexes into it by position.
     */
    private ArrayList listData;
    private RecyclerView recView;
    private DerpAdapter adapter;
    private EditText etQRScannerSearch;
    private InputMethodManager imm;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Maps a stored TYPE string to a list icon; any type not named here, such as the 1D barcode
     * formats, keeps the barcode drawable.
     */
    private Drawable getIcon(String type){
        Drawable data = getResources().getDrawable(R.drawable.barcode);
        if(type.equals("FREETEXT")){
            data = getResources().getDrawable(R.drawable.ic_text_fields);
        }
        else if(type.equals("URL")){
            data = getResources().getDrawable(R.drawable.ic_link);
        }
        else if(type.equals("PHONE")){
            data = getResources().getDrawable(R.mipmap.phone);
        }
        else if(type.equals("SMS")){
            data = getResources().getDrawable(R.drawable.ic_sms);
        }
        else if(type.equals("WIFI")){
            data = getResources().getDrawable(R.drawable.ic_wifi);
        }
        else if(type.equals("GEO")){
            data = getResources().getDrawable(R.drawable.ic_location_on);
        }
        else if(type.equals("MAIL")){
            data = getResources().getDrawable(R.drawable.ic_mail);
        }
        else if(type.equals("VCARD")){
            data = getResources().getDrawable(R.drawable.ic_person);
        }
        else if(type.equals("EVENT")){
            data = getResources().getDrawable(R.drawable.ic_event);
        }
        return data;
    }
    /**
     * Turns a stored TYPE string into its display label; an unmatched type falls back to the
     * barcode_1d label, while known 1D formats such as "EAN13" get their own label.
     */
    private String getQRType(String type){
        String data = getResources().getString(R.string.barcode_1d);
        if(type.equals("FREETEXT")){
            data = getResources().getString(R.string.freeText);
        }
        else if(type.equals("URL")){
            data = getResources().getString(R.string.URL);
        }
        else if(type.equals("PHONE")){
            data = getResources().getString(R.string.number);
        }
        else if(type.equals("SMS")){
            data = getResources().getString(R.string.sms);
        }
        else if(type.equals("WIFI")){
            data = getResources().getString(R.string.wifi);
        }
        else if(type.equals("GEO")){
            data = getResources().getString(R.string.location);
        }
        else if(type.equals("MAIL")){
            data = getResources().getString(R.string.mail);
        }
        else if(type.equals("VCARD")){
            data = getResources().getString(R.string.person);
        }
        else if(type.equals("EVENT")){
            data = getResources().getString(R.string.event);
        }
        // 1D Ürünleri Getir
        else if(type.equals("UPC-A")){
            data = getResources().getString(R.string.code_upca_label);
        }
        else if (type.equals("CODE39")) {
            data = getResources().getString(R.string.code_code39_label);
        }
        else if (type.equals("CODE128")) {
            data = getResources().getString(R.string.code_code128_label);
        }
        else if (type.equals("CODABAR")) {
            data = getResources().getString(R.string.code_codabar_label);
        }
        else if (type.equals("EAN8")) {
            data = getResources().getString(R.string.code_ean8_label);
        }
        else if (type.equals("EAN13")) {
            data = getResources().getString(R.string.code_ean13_label);
        }
        else if (type.equals("ITF")) {
            data = getResources().getString(R.string.code_itf_label);
        }
        else if (type.equals("CODE93")) {
            data = getResources().getString(R.string.code_code93_label);
        }
        else if (type.equals("UPC-E")) {
            data = getResources().getString(R.string.code_upce_label);
        }
        else if (type.equals("RSS-14")) {
            data =  getResources().getString(R.string.code_rss14_label);
        }
        else if (type.equals("RSS-EXPANDED")) {
            data = getResources().getString(R.string.code_rss_expanded_label);
        }
        else if (type.equals("UPC-EAN-EXTENSION")) {
            data = getResources().getString(R.string.code_upc_ean_extension_label);
        }
        return data;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_scanner, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        try {
            listData = (ArrayList) DerpData.getListData();
            recView = (RecyclerView) view.findViewById(R.id.rec_list);
            recView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new DerpAdapter(listData, getContext());
            recView.setAdapter(adapter);
            adapter.setItemClickCallback(this);
            adapter.setListData(listData);
            // Created before viewAll runs, since viewAll queries it; an exception anywhere in this
            // block skips the remaining setup and only shows error 162.
            myDb = new DatabaseHelper(getContext());
            etQRScannerSearch = (EditText) view.findViewById(R.id.etQRScannerSearch);
            imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // An empty search becomes the pattern %%, so the first load lists every stored scan,
            // newest first.
            viewAll("");
            recView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the list drops focus from the search box unless the list already
                    // has focus; returning false lets the RecyclerView still scroll and handle
                    // taps.
                    if( !recView.isFocused()) {
                        etQRScannerSearch.clearFocus();
                    }
                    return false;
                }
            });

            etQRScannerSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,int count) {
                    // Each change reruns the query with the whole current text, not just the typed
                    // characters, e.g. typing "ab" queries "a" and then "ab".
                    viewAll(etQRScannerSearch.getText().toString());
                }
            });
            etQRScannerSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's search key only toggles the soft keyboard, since results
                    // already update while typing; returning true consumes that action, and other
                    // actions return false for default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        return true;
                    }
                    return false;
                }
            });
        }
        catch (Exception e){
            Log.e("ERROR", e.getMessage());
            // The number after the message tells which handler failed: 162 setup, 160 item click,
            // 161 list load.
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 162",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onItemClick(int p) {
        try {
            // p is used directly as an index into listData, so it must be a position within that
            // list; an out-of-range value throws and ends in the 160 toast.
            ListItem item = (ListItem) listData.get(p);
            // send history data to codeActivity
            Intent intent = new Intent(getContext(), codeActivity.class);
            intent.putExtra("time", item.getTime());
            intent.putExtra("qrType", item.getType());
            intent.putExtra("data", item.getText());
            intent.putExtra("ScannerID",item.getID());
            // Both static flags are set before startActivity so they are in place when
            // codeActivity starts.
            historyFragment.hangiGecmisten = 1; // Hangi Geçmişe tıklandığını belirt RecyclerView için
            MainActivity.genMiScanMi = false; // Tarayıcadan mı gen den mi bilgisi
            // The analytics event scannerHistory is logged with name historyView each time an
            // entry is opened.
            Bundle bundle = new Bundle();
            bundle.putString("name", "historyView");
            mFirebaseAnalytics.logEvent("scannerHistory", bundle);
            // go to codeActivity
            startActivity(intent);
        }
        catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 160",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the adapter, then queries rows whose DATA contains the given text and appends each
     * one as a ListItem to listData, notifying the adapter once per item.
     */
    public void viewAll(String data) {
        try {
            adapter.setListData(listData);
            adapter.notifyDataSetChanged();
            Cursor res = myDb.getSearchData(data);

            // With no match, only the cursor is closed and the method returns without adding
            // anything.
            if (res.getCount() == 0) {
                res.close();
                return;
            }
            while (res.moveToNext()) {
                ListItem item = new ListItem();
                // Indexes follow the create table order returned by select *: 0 ID, 1 TIME, 2
                // TYPE, 3 DATA, 4 VISIBLEDATA.
                item.setID(res.getString(0));
                item.setTime(res.getString(1));
                item.setType(res.getString(2));
                item.setText(res.getString(3));
                item.setVisibleData(res.getString(4));
                // A null TYPE would throw NullPointerException in getQRType's equals call, ending
                // the loop in the 161 toast with the items read so far already added.
                item.setVisibleType(getQRType(res.getString(2)));
                item.setIcon(getIcon(res.getString(2)));
                listData.add(item);
                // The item was just appended, so its index is the former list size, e.g. 3 after
                // three items.
                adapter.notifyItemInserted(listData.indexOf(item));
            }
            res.close();
            // Closing the helper after reading is allowed because SQLiteOpenHelper opens the
            // database again on the next getWritableDatabase call.
            myDb.close();
        }
        catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getContext(), getString(R.string.occurred_error)+" 161",Toast.LENGTH_SHORT).show();
        }
    }
}
