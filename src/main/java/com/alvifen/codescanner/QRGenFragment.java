/*
 * Shows a menu of code types to generate and launches QRGenActivity with the chosen type in the
 * "genType" extra. Tapping the QR tile swaps the barcode list (barcodeLay) for the QR-content list
 * (qrLay) and sets MainActivity.isqrLay, so MainActivity's back handling can swap the lists back.
 * Each launch first sets MainActivity.neredenGeldim to 3, so MainActivity reselects this tab when
 * it restarts. The type strings are what the generator activity receives.
 */
package com.alvifen.codescanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class QRGenFragment extends Fragment {
    private LinearLayout freeText;
    private LinearLayout smsGen;
    private LinearLayout phoneGen;
    private LinearLayout urlGen;
    private LinearLayout emailGen;
    private LinearLayout locationGen;
    private LinearLayout wifiGen;
    private LinearLayout contactGen;
    private LinearLayout eventGen;
    private LinearLayout aztecGen;
    private LinearLayout barcodeLay;
    private LinearLayout qrLay;
    private LinearLayout qrGen;
    private LinearLayout code39Gen;
    private LinearLayout code128Gen;
    private LinearLayout codabarGen;
    private LinearLayout ean8Gen;
    private LinearLayout ean13Gen;
    private LinearLayout itfGen;
    private LinearLayout upcAGen;
    private LinearLayout pdf417Gen;
    private LinearLayout dataMatrixGen;
    /**
     * Last tapped type, set by each tile's listener just before intentCagir reads it; every launch
     * path assigns it first, so a null value is never sent.
     */
    private String type;

    /**
     * The static flags are set before startActivity so they are already in place when MainActivity
     * stops. Its onRestart then calls izinIste, which maps neredenGeldim 3 to tab position 1 and a
     * new QRGenFragment. genMiScanMi false is set here along with neredenGeldim.
     */
    private void intentCagir(){
        Intent qrGenActivity = new Intent(getActivity(), QRGenActivity.class);
        qrGenActivity.putExtra("genType", this.type);
        MainActivity.neredenGeldim=3;
        MainActivity.genMiScanMi=false;
        startActivity(qrGenActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qrgen, container, false);

        // Every id must exist in fragment_qrgen; a missing one leaves a null field, and
        // setOnClickListener below would throw a NullPointerException.
        freeText = (LinearLayout)view.findViewById(R.id.freeTextGen);
        smsGen = (LinearLayout)view.findViewById(R.id.smsGen);
        phoneGen = (LinearLayout)view.findViewById(R.id.numberGen);
        urlGen = (LinearLayout)view.findViewById(R.id.urlGen);
        emailGen = (LinearLayout)view.findViewById(R.id.mailGen);
        locationGen = (LinearLayout)view.findViewById(R.id.mapsGen);
        wifiGen = (LinearLayout)view.findViewById(R.id.wifiGen);
        contactGen = (LinearLayout)view.findViewById(R.id.contactGen);
        eventGen = (LinearLayout)view.findViewById(R.id.eventGen);
        aztecGen = (LinearLayout)view.findViewById(R.id.aztecGen);

        // MainActivity.onBackPressed looks up the same two ids by findViewById, so renaming them
        // here breaks back navigation out of the submenu.
        barcodeLay = (LinearLayout)view.findViewById(R.id.barcodeType);
        qrLay = (LinearLayout)view.findViewById(R.id.qrcodeType);
        qrGen = (LinearLayout)view.findViewById(R.id.qrGen);
        code39Gen = (LinearLayout)view.findViewById(R.id.code39Gen);
        code128Gen = (LinearLayout)view.findViewById(R.id.code128Gen);
        codabarGen = (LinearLayout)view.findViewById(R.id.codabarGen);
        ean8Gen = (LinearLayout)view.findViewById(R.id.ean8Gen);
        ean13Gen = (LinearLayout)view.findViewById(R.id.ean13Gen);
        itfGen = (LinearLayout)view.findViewById(R.id.ITFGen);
        upcAGen = (LinearLayout)view.findViewById(R.id.upcAGen);
        pdf417Gen = (LinearLayout)view.findViewById(R.id.pdf417Gen);
        dataMatrixGen = (LinearLayout)view.findViewById(R.id.dataMatrixGen);

        // The QR-content tiles clear isqrLay before launching, so the flag does not stay true
        // while the generator activity is open.
        freeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "FREETEXT";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        smsGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "SMS";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        phoneGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "PHONE";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        urlGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "URL";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        emailGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "MAIL";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        locationGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "GEO";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        wifiGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "WIFI";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        contactGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "VCARD";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        eventGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "EVENT";
                MainActivity.isqrLay=false;
                intentCagir();
            }
        });

        // Aztec and the barcode-format tiles set only the type and leave isqrLay as it is.
        aztecGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "AZTEC";
                intentCagir();
            }
        });

        // Launches nothing: it only swaps the visible list and raises isqrLay;
        // MainActivity.onBackPressed does the reverse.
        qrGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barcodeLay.setVisibility(View.GONE);
                qrLay.setVisibility(View.VISIBLE);
                MainActivity.isqrLay=true;
            }
        });

        // Each string is passed verbatim as genType, so its exact spelling, including hyphens as
        // in "UPC-A" and "PDF-417", is what QRGenActivity receives.
        code39Gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "CODE39";
                intentCagir();
            }
        });

        code128Gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "CODE128";
                intentCagir();
            }
        });

        codabarGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "CODABAR";
                intentCagir();
            }
        });

        ean8Gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "EAN8";
                intentCagir();
            }
        });

        ean13Gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "EAN13";
                intentCagir();
            }
        });

        itfGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "ITF";
                intentCagir();
            }
        });

        upcAGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "UPC-A";
                intentCagir();
            }
        });

        pdf417Gen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "PDF-417";
                intentCagir();
            }
        });

        dataMatrixGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "DATAMATRIX";
                intentCagir();
            }
        });

        // MainActivity creates a new instance on every tab switch, so these listeners and the type
        // field start fresh each time.
        return view;
    }
}
