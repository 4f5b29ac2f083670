/*
 * Builds a QR code or another barcode from form input, shows it, stores it in a local history
 * database and can share it as a JPEG. The genType Intent extra picks which form onCreate shows.
 * When MainActivity.genMiScanMi is set, fields are prefilled from extras and the new row replaces
 * the history row named by QRGenHistoryID. The generate menu item runs generateButtonClick, which
 * validates input, fills the shared data and visibleData fields and starts GenerateQR or
 * Generate1DBarcode. Interstitial ads depend on the static MainActivity.reklamSayac counter and a
 * stored premium flag.
 */
package com.alvifen.codescanner;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alvifen.codescanner.Database.DatabaseHelperQRGen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * The activity is its own DatePickerDialog and TimePickerDialog listener, so both event fields go
 * through onDateSet and onTimeSet, which tell start from end by startMiEndMi. Much of the state
 * lives in fields rather than parameters. type is fixed in onCreate, and data and visibleData are
 * written by generateButtonClick and read later by the background tasks. A change to one step must
 * keep the other steps reading the same fields in the same order.
 */
public class QRGenActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{

    // Activity Components
    private RelativeLayout mainLay;
    /**
     * There is one container per genType value. onCreate makes only the matching one visible, the
     * tasks' onPreExecute methods hide them, and onBackPressed can show the matching one again.
     */
    private LinearLayout freeTextLay, SMSLay, phoneLay, URLLay, emailLay, locationLay, eventLay, wifiLay, contactLay, d1Lay;
    /**
     * These are Material text wrappers. Their values are read through getEditText() and trimmed
     * before they are validated, encoded or saved, so input made only of spaces counts as empty.
     */
    private TextInputLayout etFreeText, etSMSNumber, etSMSMessage, etPhoneNumber, etURLText, etEmailAdrress, etEmailSub, etEmailText;
    private TextInputLayout etLocationLat, etLocationLng, etWifiName, etWifiPass,etEventName, etEventLocation, etContactName;
    private TextInputLayout etContactNumber, etContactEmail, etContactAddress, etContactWebsite, etContactNote, etContactTitle;
    private TextInputLayout etContactOrg, etD1Text;
    /**
     * These are plain EditTexts, not wrappers. Touching them opens the date picker, and onTimeSet
     * writes a readable date and time into them. generateButtonClick only checks that they are
     * non-blank; the encoded times come from startDateTime and endDateTime.
     */
    private EditText etEventStart, etEventEnd;
    /**
     * type is the genType extra and selects the branch in nearly every method here. data is the
     * exact string handed to the encoder and stored in history. visibleData is the short label
     * stored beside it, such as only the SMS number, only the Wi-Fi name or only the contact name.
     */
    private String type, data, visibleData;
    private TextView textView;
    private ImageView imageView;
    private FloatingActionButton floatingActionButton;
    private Menu actionMenu;
    private LinearLayout aztecGenLay, dataMatrixGenLay, code39GenLay, code128GenLay, codabarGenLay, ean8GenLay, ean13GenLay, itfGenLay, upcAGenLay, upcEGenLay, pdf417GenLay;
    /**
     * These are the inputs for the Aztec, Data Matrix and PDF-417 forms and for each single 1D
     * format. onCreate and generateButtonClick pick one of them by comparing type with a fixed
     * genType string.
     */
    private TextInputLayout aztecGenText, etDataMatrixGenText, etCode39Text, etCode128Text, etCodabarText, etEan8Text, etEan13Text, etItfText, etUpcAText, etUpcEText, etPDF417Text;

    // Database Class
    private DatabaseHelperQRGen myDb;

    // Date Variables
    private int startYear, startMonth, startDay, startHour, startMinute;
    /**
     * These hold the picker results for the event end. The month is stored as 1 to 12 because
     * onDateSet adds one to the picker's zero-based month.
     */
    private int endYear, endMonth, endDay, endHour, endMinute;
    /**
     * startDateTime and endDateTime are built in two steps. onDateSet writes year, month and day
     * digits, and onTimeSet appends T, hour, minute and 00 seconds. fotografKayitZamani holds the
     * generation time in dd.MM.yyyy-HH:mm:ss form and becomes the MediaStore title when the image
     * is shared.
     */
    private String startDateTime, endDateTime, fotografKayitZamani;
    /**
     * This is false while the start field's dialogs are in use and true for the end field. The
     * touch listeners set it before the date picker opens, and both picker callbacks read it, so
     * the two fields can share one pair of dialog callbacks.
     */
    private boolean startMiEndMi = false;

    // Android Device Variables
    InputMethodManager inputMethodManager;
    /**
     * This is the preferences file named from paket plus .maindata. It holds the premium flag, the
     * QR pixel size, the qrGenBack setting and the created-code counter.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set to true when a generation task is started. onBackPressed reads it to choose between
     * going back to the form and leaving the screen, and sets it back to false when the form is
     * shown again.
     */
    private boolean olusturmada = false;

    // Firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    // Ad Components
    private InterstitialAd mInterstitialAd;
    /**
     * Set after loadAd so that onCreate and reklamKontrol do not request a second interstitial
     * while one is pending. reklamKontrol clears it after showing an ad, so the next time the
     * threshold is met a new ad can be requested.
     */
    private boolean tamSayfaReklamYuklendi = false;

    // Write External Storage Permission
    public final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 102;

    // Application Id
    private String paket = "com.example.codescanner";

    // İndicates Number Of Barcodes Created
    private int createdBarcodeCount;

    // SharedPreference Editor
    private SharedPreferences.Editor editor;

    // Pixel Count of Consumer's Generated Qr Code
    private int qrGenPixel = 512;

    // Calendar Date Variable
    Date date;

    /**
     * Sets up the screen in one pass: preferences and code size first, then ads, then view
     * lookups, then the form for type, then the picker and share listeners. The view lookups must
     * come before the type switch, because the switch writes into those views. The share button
     * starts hidden because there is nothing to share until a task's onPostExecute shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrgen);

        // mainLayout for Activity
        mainLay = findViewById(R.id.qrGenRelativeLay);

        // Database Class
        myDb = new DatabaseHelperQRGen(getApplicationContext());

        // SharedPreferences init
        sharedPreferences = getSharedPreferences(paket + ".maindata", MODE_PRIVATE);
        // One editor is kept for the life of the activity and is reused by
        // increaseCreatedCodeCount on every generation.
        editor = sharedPreferences.edit();
        // This is the running total of generated codes across sessions. It reads 0 on first
        // launch, when the key is still absent.
        createdBarcodeCount = sharedPreferences.getInt(paket + ".createdBarcodeCount", 0);
        // Get Consumer's Generated Qr Code Pixel Count
        if(sharedPreferences.getInt(paket + ".maindata.qrGenPixel", 512) == 256){
            // Only a stored 256 or 512 is kept as is. Any other stored number becomes 1024, and a
            // missing key reads as 512. For example, a stored 300 fails both tests and sets
            // qrGenPixel to 1024. The value sets the requested encoder size for every code made on
            // this screen.
            qrGenPixel = 256;
        }else if(sharedPreferences.getInt(paket + ".maindata.qrGenPixel", 512) == 512){
            qrGenPixel = 512;
        }else{
            qrGenPixel = 1024;
        }

        // Ad Init
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The interstitial object is created for every user. The premium flag only decides whether
        // the logging listener is attached and whether loadAd is ever called, here or in
        // reklamKontrol.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The listener attached here only logs ad lifecycle events under the Ads tag. It is
        // attached only when the premium flag is false. A failure here shows a toast tagged 186
        // and onCreate continues.
        try{
            if(!sharedPreferences.getBoolean(paket + ".maindata.isPremium", false)){
                mInterstitialAd.setAdListener(new AdListener(){

                    @Override
                    public void onAdClosed() {
                        Log.i("Ads", "onAdClosed2");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("Ads", "onAdFailedToLoad2");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("Ads", "onAdLeftApplication2");
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.i("Ads", "onAdLoaded2");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("Ads", "onAdOpened2");
                    }
                });
            }
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 186", Toast.LENGTH_SHORT).show();
        }
        // Reklamı yükle.
        if(MainActivity.reklamSayac >= MainActivity.showAdCount - 1){
            // Preloads an interstitial once the shared counter reaches MainActivity.showAdCount
            // minus one, so an ad can be ready when reklamKontrol next checks. For example, with
            // showAdCount 5, loading starts when reklamSayac is 4 or more. Premium users and
            // devices without an active network skip the request, and tamSayfaReklamYuklendi stops
            // a second request.
            if(!tamSayfaReklamYuklendi){
                if(!sharedPreferences.getBoolean(paket + ".maindata.isPremium", false)){
                    if(connectionCheck()){
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        tamSayfaReklamYuklendi = true;
                    }
                }
            }
        }

        // Layouts init
        freeTextLay = (LinearLayout) findViewById(R.id.freeTextLay);
        SMSLay = (LinearLayout) findViewById(R.id.SMSLay);
        phoneLay = (LinearLayout) findViewById(R.id.PhoneLay);
        URLLay = (LinearLayout) findViewById(R.id.URLLay);
        emailLay = (LinearLayout) findViewById(R.id.MailLay);
        locationLay = (LinearLayout) findViewById(R.id.MapsLay);
        wifiLay = (LinearLayout) findViewById(R.id.WIFILay);
        eventLay = (LinearLayout) findViewById(R.id.EventLay);
        contactLay = (LinearLayout) findViewById(R.id.ContactLay);
        d1Lay = (LinearLayout) findViewById(R.id.D1Lay);
        // TextInputLayouts init
        etFreeText = (TextInputLayout) findViewById(R.id.etFreeTextGen);
        etSMSNumber = (TextInputLayout) findViewById(R.id.etSMSNumberGen);
        etSMSMessage = (TextInputLayout) findViewById(R.id.etSMSMessageGen);
        etPhoneNumber = (TextInputLayout) findViewById(R.id.etPhoneGen);
        etURLText = (TextInputLayout) findViewById(R.id.etURLGen);
        etEmailAdrress = (TextInputLayout) findViewById(R.id.etMailAdrressGen);
        etEmailSub = (TextInputLayout) findViewById(R.id.etMailSubGen);
        etEmailText = (TextInputLayout) findViewById(R.id.etMailTextGen);
        etLocationLat = (TextInputLayout) findViewById(R.id.etMapsLatGen);
        etLocationLng = (TextInputLayout) findViewById(R.id.etMapsLngGen);
        etWifiName = (TextInputLayout) findViewById(R.id.etWIFINameGen);
        etWifiPass = (TextInputLayout) findViewById(R.id.etWIFIPassGen);
        etEventName = (TextInputLayout) findViewById(R.id.etEventNameGen);
        etEventStart = (EditText) findViewById(R.id.etEventStartDateGen);
        etEventEnd = (EditText) findViewById(R.id.etEventEndDateGen);
        etEventLocation = (TextInputLayout) findViewById(R.id.etEventLocationGen);
        etContactName = (TextInputLayout) findViewById(R.id.etContactNameGen);
        etContactNumber = (TextInputLayout) findViewById(R.id.etContactNumberGen);
        etContactEmail = (TextInputLayout) findViewById(R.id.etContactEmailGen);
        etContactAddress = (TextInputLayout) findViewById(R.id.etContactAddressGen);
        etContactWebsite = (TextInputLayout) findViewById(R.id.etContactWebsiteGen);
        etContactNote = (TextInputLayout) findViewById(R.id.etContactNoteGen);
        etContactTitle = (TextInputLayout) findViewById(R.id.etContactTitleGen);
        etContactOrg = (TextInputLayout) findViewById(R.id.etContactCompanyGen);
        etD1Text = (TextInputLayout) findViewById(R.id.etD1Gen);
        // 2D LAYOUTS
        aztecGenLay = (LinearLayout) findViewById(R.id.aztecGenLay);
        aztecGenText = (TextInputLayout) findViewById(R.id.etAztecGenText);
        dataMatrixGenLay = (LinearLayout) findViewById(R.id.dataMatrixGenLay);
        etDataMatrixGenText = (TextInputLayout) findViewById(R.id.etDataMatrixGenText);
        // 1D LAYOUTS
        code39GenLay = (LinearLayout) findViewById(R.id.code39GenLay);
        etCode39Text = (TextInputLayout) findViewById(R.id.etCode39Text);
        code128GenLay = (LinearLayout) findViewById(R.id.code128GenLay);
        etCode128Text = (TextInputLayout) findViewById(R.id.etCode128Text);
        codabarGenLay = (LinearLayout) findViewById(R.id.codabarGenLay);
        etCodabarText = (TextInputLayout) findViewById(R.id.etCodabarText);
        ean8GenLay = (LinearLayout) findViewById(R.id.ean8GenLay);
        etEan8Text = (TextInputLayout) findViewById(R.id.etEan8Text);
        ean13GenLay = (LinearLayout) findViewById(R.id.ean13GenLay);
        etEan13Text = (TextInputLayout) findViewById(R.id.etEan13Text);
        itfGenLay = (LinearLayout) findViewById(R.id.itfGenLay);
        etItfText = (TextInputLayout) findViewById(R.id.etItfText);
        pdf417GenLay = (LinearLayout) findViewById(R.id.pdf417GenLay);
        etPDF417Text = (TextInputLayout) findViewById(R.id.etPDF417Text);
        upcAGenLay = (LinearLayout) findViewById(R.id.upcAGenLay);
        etUpcAText = (TextInputLayout) findViewById(R.id.etUpcAText);
        upcEGenLay = (LinearLayout) findViewById(R.id.upcEGenLay);
        etUpcEText = (TextInputLayout) findViewById(R.id.etUpcEText);

        // Init Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // TextView and ImageView init
        textView = (TextView) findViewById(R.id.tvQRGenText);
        imageView = (ImageView) findViewById(R.id.ivQRGenImage);

        // Device Height and Width Redefine Qr Image View Dimension
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Sizes the image view as a square from the shorter screen side divided by 1.3, so the
        // code fits in either orientation. For example, a 1080 by 1920 portrait screen takes the
        // else branch and gives 1080 / 1.3 = 830.77, which the cast truncates to 830 pixels for
        // both width and height.
        if (metrics.heightPixels < metrics.widthPixels) {
            imageView.getLayoutParams().height = (int) ((double) metrics.heightPixels / 1.3);
            imageView.getLayoutParams().width = (int) ((double) metrics.heightPixels / 1.3);
        } else {
            imageView.getLayoutParams().height = (int) ((double) metrics.widthPixels / 1.3);
            imageView.getLayoutParams().width = (int) ((double) metrics.widthPixels / 1.3);
        }

        // Get Type From Intent
        type = getIntent().getStringExtra("genType");
        Log.i("INFO", "onCreate: " + type);
        // Shows only the form whose genType matches type and sets the screen title. When
        // MainActivity.genMiScanMi is true, it also copies the matching Intent extras into the
        // fields. A type that matches no branch leaves every form hidden.
        try {
            // If Intent came from History Activity EditTexts is filled properly
            if (type.equals("FREETEXT")) {
                freeTextLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.freeText));
                if(MainActivity.genMiScanMi){
                    // setSelection with the text length moves the cursor to the end of the
                    // prefilled text, so further typing appends to it.
                    etFreeText.getEditText().setText(getIntent().getStringExtra("freeTextData"));
                    etFreeText.getEditText().setSelection(etFreeText.getEditText().getText().length());
                }
            } else if (type.equals("SMS")) {
                SMSLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.sms));
                if(MainActivity.genMiScanMi){
                    etSMSNumber.getEditText().setText(getIntent().getStringExtra("SMSNumber"));
                    etSMSNumber.getEditText().setSelection(etSMSNumber.getEditText().getText().length());
                    etSMSMessage.getEditText().setText(getIntent().getStringExtra("SMSText"));
                }
            } else if (type.equals("PHONE")) {
                phoneLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.number));
                if(MainActivity.genMiScanMi){
                    etPhoneNumber.getEditText().setText(getIntent().getStringExtra("phoneNumber"));
                    etPhoneNumber.getEditText().setSelection(etPhoneNumber.getEditText().getText().length());
                }
            } else if (type.equals("URL")) {
                URLLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.URL));
                if(MainActivity.genMiScanMi){
                    etURLText.getEditText().setText(getIntent().getStringExtra("URLurl"));
                    etURLText.getEditText().setSelection(etURLText.getEditText().getText().length());
                }
            } else if (type.equals("MAIL")) {
                emailLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.mail));
                if(MainActivity.genMiScanMi){
                    etEmailAdrress.getEditText().setText(getIntent().getStringExtra("mailAddress"));
                    etEmailAdrress.getEditText().setSelection(etEmailAdrress.getEditText().getText().length());
                    etEmailSub.getEditText().setText(getIntent().getStringExtra("mailSub"));
                    etEmailText.getEditText().setText(getIntent().getStringExtra("mailText"));
                }
            } else if (type.equals("GEO")) {
                locationLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.location));
                if(MainActivity.genMiScanMi){
                    etLocationLat.getEditText().setText(getIntent().getStringExtra("mapsLat"));
                    etLocationLat.getEditText().setSelection(etLocationLat.getEditText().getText().length());
                    etLocationLng.getEditText().setText(getIntent().getStringExtra("mapsLng"));
                }
            } else if (type.equals("WIFI")) {
                wifiLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.wifi));
                if(MainActivity.genMiScanMi){
                    etWifiName.getEditText().setText(getIntent().getStringExtra("WIFIName"));
                    etWifiName.getEditText().setSelection(etWifiName.getEditText().getText().length());
                    etWifiPass.getEditText().setText(getIntent().getStringExtra("WIFIPass"));
                }
            } else if (type.equals("EVENT")) {
                eventLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.event));
                if(MainActivity.genMiScanMi){
                    etEventName.getEditText().setText(getIntent().getStringExtra("eventName"));
                    etEventName.getEditText().setSelection(etEventName.getEditText().getText().length());
                    etEventLocation.getEditText().setText(getIntent().getStringExtra("eventLocation"));
                    etEventStart.setText(getIntent().getStringExtra("eventStart"));
                    etEventEnd.setText(getIntent().getStringExtra("eventEnd"));
                }
            } else if (type.equals("VCARD")) {
                contactLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.contact));
                if(MainActivity.genMiScanMi){
                    etContactName.getEditText().setText(getIntent().getStringExtra("QRContactName"));
                    etContactName.getEditText().setSelection(etContactName.getEditText().getText().length());
                    etContactOrg.getEditText().setText(getIntent().getStringExtra("QRContactOrg"));
                    etContactTitle.getEditText().setText(getIntent().getStringExtra("QRContactJob"));
                    etContactNumber.getEditText().setText(getIntent().getStringExtra("QRContactNumber"));
                    etContactEmail.getEditText().setText(getIntent().getStringExtra("QRContactEmail"));
                    etContactAddress.getEditText().setText(getIntent().getStringExtra("QRContactAddress"));
                    etContactWebsite.getEditText().setText(getIntent().getStringExtra("QRContactWebSite"));
                    etContactNote.getEditText().setText(getIntent().getStringExtra("QRContactNot"));
                }
            }else if(type.equals("1D")){
                // Unlike the other branches, the 1D form reads no extras, so it always opens
                // empty.
                d1Lay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.barcode_1d));
            }else if(type.equals("AZTEC")){
                aztecGenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_aztec_label));
                if(MainActivity.genMiScanMi){
                    aztecGenText.getEditText().setText(getIntent().getStringExtra("aztecData"));
                }
            }else if(type.equals("CODE39")){
                code39GenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_code39_label));
                if(MainActivity.genMiScanMi){
                    // The Code 39, Code 128, Codabar, EAN-8, EAN-13, ITF and UPC-A forms all read
                    // the same 1DData extra. Whichever of these forms type selected receives that
                    // value.
                    etCode39Text.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("CODE128")){
                code128GenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_code128_label));
                if(MainActivity.genMiScanMi){
                    etCode128Text.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("CODABAR")){
                codabarGenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_codabar_label));
                if(MainActivity.genMiScanMi){
                    etCodabarText.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("EAN8")){
                ean8GenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_ean8_label));
                if(MainActivity.genMiScanMi){
                    etEan8Text.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("EAN13")){
                ean13GenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_ean13_label));
                if(MainActivity.genMiScanMi){
                    etEan13Text.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("ITF")){
                itfGenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_itf_label));
                if(MainActivity.genMiScanMi){
                    etItfText.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("UPC-A")){
                upcAGenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_upca_label));
                if(MainActivity.genMiScanMi){
                    etUpcAText.getEditText().setText(getIntent().getStringExtra("1DData"));
                }
            }else if(type.equals("PDF-417")){
                pdf417GenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_pdf417_label));
                if(MainActivity.genMiScanMi){
                    etPDF417Text.getEditText().setText(getIntent().getStringExtra("PDFData"));
                }
            }else if(type.equals("DATAMATRIX")){
                dataMatrixGenLay.setVisibility(View.VISIBLE);
                setTitle(getString(R.string.code_datamatrix_label));
                if(MainActivity.genMiScanMi){
                    etDataMatrixGenText.getEditText().setText(getIntent().getStringExtra("MatrixData"));
                }
            }
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 200", Toast.LENGTH_SHORT).show();
        }

        // On the first touch-down, opens a date picker set to today's date. Returning false lets
        // the EditText still handle the touch itself. startMiEndMi is set before the dialog opens
        // because onDateSet and onTimeSet read it to decide which field and which timestamp string
        // they fill.
        etEventStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        startMiEndMi = false;
                        Calendar calendar =  Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(QRGenActivity.this, QRGenActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                }catch(Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 202", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Works like the start field but sets startMiEndMi to true, so the shared callbacks write
        // the end variables and endDateTime instead.
        etEventEnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        startMiEndMi = true;
                        Calendar calendar =  Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(QRGenActivity.this, QRGenActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    }
                }catch(Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 203", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingButton);
        // Sharing goes through izinIste, which checks the storage permission first. The button is
        // hidden at the end of onCreate, and only the tasks' onPostExecute shows it, after the
        // result bitmap has been set on the image view.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izinIste();
            }
        });
        floatingActionButton.hide();
    }

    /**
     * Runs at the start of each generate press, before that press increments the counter. The
     * first block loads an ad if the threshold is reached and none is pending. The second block
     * shows a loaded ad and resets MainActivity.reklamSayac. Loading is asynchronous, so an ad
     * requested by the first block is shown only on a later call, once isLoaded() reports true.
     */
    public void reklamKontrol(){
        if(MainActivity.reklamSayac >= MainActivity.showAdCount - 1){
            if(!tamSayfaReklamYuklendi){
                if(!sharedPreferences.getBoolean(paket + ".maindata.isPremium", false)){
                    if(connectionCheck()){
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Log.i("Ads", "reklamKontroldan reklam yüklendi.");
                        tamSayfaReklamYuklendi = true;
                    }
                }
            }
        }

        // Profesyonel sürüm değilse ve reklamSayac sınıra ulaştıysa reklam gösterimi.
        if(!sharedPreferences.getBoolean(paket + ".maindata.isPremium", false)){
            try{
                if(MainActivity.reklamSayac >= MainActivity.showAdCount - 1){
                    if (mInterstitialAd.isLoaded()) {
                        // Resets the counter to minus showAdCount, so the next ad needs more
                        // presses than the first one did. For example, with showAdCount 5 the
                        // counter becomes -5 and needs nine increments to reach the threshold of 4
                        // again. The guard turns a non-negative result into 0, which only happens
                        // when showAdCount is 0 or less.
                        MainActivity.reklamSayac = -MainActivity.showAdCount;
                        if(MainActivity.reklamSayac > -1)
                            MainActivity.reklamSayac = 0;
                        mInterstitialAd.show();
                        // Cleared so that the next time the threshold is met, a new interstitial
                        // can be requested.
                        tamSayfaReklamYuklendi = false;
                    } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the screen back into input mode after a generation: the generate item comes back and
     * the result image and caption are hidden. It uses actionMenu, so it needs onCreateOptionsMenu
     * to have run first. onBackPressed is its only caller.
     */
    private void genelComponentleriAc(){
        actionMenu.findItem(R.id.generateBarcode).setVisible(true);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Validates the form for type, builds data and visibleData, increments
     * MainActivity.reklamSayac and starts a task. Invalid input shows a toast or a field error and
     * starts nothing. GenerateQR handles free text, the structured QR payloads, 1D, Aztec, Data
     * Matrix and PDF-417, and Generate1DBarcode handles the separate 1D formats. An exception,
     * such as a non-digit in an EAN-13 or UPC-A number reaching Integer.parseInt, is caught here
     * and shows a toast tagged 201.
     */
    private void generateButtonClick(){
        try {
            reklamKontrol();

            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput changes the keyboard's current state rather than only hiding it. An
            // open keyboard closes, and a closed one may open.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

            if (type.equals("FREETEXT")) {
                if (!etFreeText.getEditText().getText().toString().trim().isEmpty()) {
                    // Within this method, the ad counter grows only when input is accepted and a
                    // task is started. Rejected presses do not move it toward showAdCount.
                    MainActivity.reklamSayac++;
                    data = etFreeText.getEditText().getText().toString().trim();
                    visibleData = data;
                    // data and visibleData must be set before execute, because the task reads
                    // these fields, not parameters, when it runs. The task takes no arguments,
                    // hence the single null Void.
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("SMS")) {
                // Accepts a number, a message or both, so either one may be blank. For example,
                // number 555 and message hi give SMSTO:555:hi, and a blank message gives
                // SMSTO:555:. The history label holds only the number, even when that number is
                // blank.
                if (!etSMSNumber.getEditText().getText().toString().trim().isEmpty() || !etSMSMessage.getEditText().getText().toString().trim().isEmpty()) {
                    MainActivity.reklamSayac++;
                    data = "SMSTO" + ":" + etSMSNumber.getEditText().getText().toString().trim() + ":" + etSMSMessage.getEditText().getText().toString().trim();
                    visibleData = etSMSNumber.getEditText().getText().toString().trim();
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.number_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("PHONE")) {
                if (!etPhoneNumber.getEditText().getText().toString().trim().isEmpty()) {
                    MainActivity.reklamSayac++;
                    // Uses the tel: URI form for the payload. The history label leaves out the
                    // prefix.
                    data = "tel:" + etPhoneNumber.getEditText().getText().toString().trim();
                    visibleData = etPhoneNumber.getEditText().getText().toString().trim();
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("URL")) {
                if (!etURLText.getEditText().getText().toString().trim().isEmpty()) {
                    if (!((etURLText.getEditText().getText().toString().trim().toLowerCase().indexOf("http://") > -1) && (etURLText.getEditText().getText().toString().trim().toLowerCase().indexOf("http://") < 1))
                            && !((etURLText.getEditText().getText().toString().trim().toLowerCase().indexOf("https://") > -1) && (etURLText.getEditText().getText().toString().trim().toLowerCase().indexOf("https://") < 1))) {
                        data = "http://" + etURLText.getEditText().getText().toString().trim();
                    }else{
                        data = etURLText.getEditText().getText().toString().trim();
                    }
                    MainActivity.reklamSayac++;
                    visibleData = data;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("MAIL")) {
                if (!etEmailAdrress.getEditText().getText().toString().trim().isEmpty()) {
                    // Only the address is required; the subject and body may be empty. For
                    // example, address a, an empty subject and body x give
                    // MATMSG:TO:a;SUB:;BODY:x;;. The history label is the address alone.
                    data = "MATMSG:TO:" + etEmailAdrress.getEditText().getText().toString().trim() + ";SUB:" + etEmailSub.getEditText().getText().toString().trim() + ";BODY:" + etEmailText.getEditText().getText().toString().trim() + ";;";
                    visibleData = etEmailAdrress.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.mail_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("GEO")) {
                if (!etLocationLat.getEditText().getText().toString().trim().isEmpty() && !etLocationLng.getEditText().getText().toString().trim().isEmpty()) {
                    // Both coordinates are required and are joined without any numeric check, so
                    // any text is accepted. For example, 1.5 and 2.5 give GEO:1.5,2.5. The history
                    // label drops the GEO: prefix.
                    data = "GEO:" + etLocationLat.getEditText().getText().toString().trim() + "," + etLocationLng.getEditText().getText().toString().trim();
                    visibleData = etLocationLat.getEditText().getText().toString().trim() + "," + etLocationLng.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.geo_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("WIFI")) {
                if (!etWifiName.getEditText().getText().toString().trim().isEmpty() && !etWifiPass.getEditText().getText().toString().trim().isEmpty()) {
                    // The security type is always WPA, and both name and password are required.
                    // Backslash, semicolon, comma, colon and quote are escaped with a backslash.
                    data = "WIFI:T:WPA;S:" + etWifiName.getEditText().getText().toString().trim().replaceAll("([\\\\;,:\"])", "\\\\$1") + ";P:" + etWifiPass.getEditText().getText().toString().trim().replaceAll("([\\\\;,:\"])", "\\\\$1") + ";;";
                    // For example, name a;b and password p give WIFI:T:WPA;S:a\;b;P:p;;. The
                    // history label keeps the unescaped name a;b.
                    visibleData = etWifiName.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("EVENT")) {
                // There are two checks. The fields must show text, and both timestamp strings must
                // have been built by the pickers. Text prefilled from extras passes the first
                // check but leaves startDateTime and endDateTime null, so it gets the update_date
                // toast until the user picks the dates again.
                if (!etEventStart.getText().toString().trim().isEmpty() && !etEventEnd.getText().toString().trim().isEmpty()) {
                    if (startDateTime != null && endDateTime != null) {
                        // Builds an iCalendar VEVENT block with newline separators. The name and
                        // location may be empty. DTSTART and DTEND take the picker strings as they
                        // were built, in yyyyMMdd, then T, then HHmmss form.
                        data = "BEGIN:VEVENT\nSUMMARY:" + etEventName.getEditText().getText().toString().trim() + "\nLOCATION:" + etEventLocation.getEditText().getText().toString().trim() + "\nDTSTART:" + startDateTime + "\nDTEND:" + endDateTime + "\nEND:VEVENT";
                        MainActivity.reklamSayac++;
                        visibleData = etEventName.getEditText().getText().toString().trim();
                        new GenerateQR().execute((Void) null);
                        olusturmada = true;
                    }else {
                        Toast.makeText(QRGenActivity.this, getString(R.string.update_date), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.event_null), Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("VCARD")) {
                // Only the name is required. Each optional field adds its own vCard line only when
                // it is non-blank, so no empty property lines are written. For example, name N and
                // phone 1 give BEGIN:VCARD, VERSION:3.0, FN:N, TEL;TYPE=CELL:1 and END:VCARD on
                // separate lines.
                if (!etContactName.getEditText().getText().toString().trim().isEmpty()) {
                    data =
                            "BEGIN:VCARD\n" +
                                    "VERSION:3.0\n" +
                                    "FN:" + etContactName.getEditText().getText().toString().trim();
                    if (!etContactOrg.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nORG:" + etContactOrg.getEditText().getText().toString().trim();
                    }
                    if (!etContactTitle.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nTITLE:" + etContactTitle.getEditText().getText().toString().trim();
                    }
                    if (!etContactNumber.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nTEL;TYPE=CELL:" + etContactNumber.getEditText().getText().toString().trim();
                    }
                    if (!etContactEmail.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nEMAIL:" + etContactEmail.getEditText().getText().toString().trim();
                    }
                    if (!etContactAddress.getEditText().getText().toString().trim().isEmpty()) {
                        // The whole address goes into the street component of ADR. The two leading
                        // semicolons leave the post-office-box and extended-address components
                        // empty.
                        data += "\nADR;TYPE=HOME:;;" + etContactAddress.getEditText().getText().toString().trim();
                    }
                    if (!etContactWebsite.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nURL:" + etContactWebsite.getEditText().getText().toString().trim();
                    }
                    if (!etContactNote.getEditText().getText().toString().trim().isEmpty()) {
                        data += "\nNOTE:" + etContactNote.getEditText().getText().toString().trim();
                    }
                    data += "\nEND:VCARD";
                    MainActivity.reklamSayac++;
                    visibleData = etContactName.getEditText().getText().toString().trim();
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                } else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.contact_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("1D")) {
                // Free text for the 1D type is encoded as typed, with no format check here. Its
                // empty-input toast reuses the event_null string.
                if (!etD1Text.getEditText().getText().toString().trim().isEmpty()) {
                    data = etD1Text.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    visibleData = data;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else {
                    Toast.makeText(QRGenActivity.this, getString(R.string.event_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("AZTEC")){
                if(!aztecGenText.getEditText().getText().toString().trim().isEmpty()){
                    data = aztecGenText.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    visibleData = data;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("DATAMATRIX")){
                if(!etDataMatrixGenText.getEditText().getText().toString().trim().isEmpty()){
                    data = etDataMatrixGenText.getEditText().getText().toString().trim();
                    MainActivity.reklamSayac++;
                    visibleData = data;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("PDF-417")){
                if(!etPDF417Text.getEditText().getText().toString().trim().isEmpty()){
                    data = etPDF417Text.getEditText().getText().toString().trim();
                    visibleData = data;
                    MainActivity.reklamSayac++;
                    new GenerateQR().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("CODE39")){
                if(!etCode39Text.getEditText().getText().toString().trim().isEmpty()){
                    data = etCode39Text.getEditText().getText().toString().trim();
                    visibleData = data;
                    MainActivity.reklamSayac++;
                    new Generate1DBarcode().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("CODE128")){
                if(!etCode128Text.getEditText().getText().toString().trim().isEmpty()){
                    data = etCode128Text.getEditText().getText().toString().trim();
                    visibleData = data;
                    MainActivity.reklamSayac++;
                    new Generate1DBarcode().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("CODABAR")){
                if(!etCodabarText.getEditText().getText().toString().trim().isEmpty()){
                    // Codabar input must start and end with one of A, B, C or D. The test is
                    // case-sensitive, so lower-case a to d do not count. For example, 1234 fails
                    // this outer test and gets the code_codabar_desc error. A single A passes,
                    // because its first and last character are the same one.
                    data = etCodabarText.getEditText().getText().toString().trim();
                    // CODABAR KONTROLÜ
                    if(((data.charAt(0) == 'A'
                            || data.charAt(0) == 'B'
                            || data.charAt(0) == 'C'
                            || data.charAt(0) == 'D')
                            && (data.charAt(data.length() - 1) == 'A'
                            || data.charAt(data.length() - 1) == 'B'
                            || data.charAt(data.length() - 1) == 'C'
                            || data.charAt(data.length() - 1) == 'D'))
                            ){
                        boolean kontrol = false;
                        // Scans only the inner characters, index 1 up to length minus 2, for a
                        // stray A to D. For example, A1234B passes and is encoded, while A12C4B
                        // stops at the C at index 3 and sets the same field error.
                        for(int i = 1; i < data.length() - 1; i++){
                            if(data.charAt(i) == 'A'
                                    || data.charAt(i) == 'B'
                                    || data.charAt(i) == 'C'
                                    || data.charAt(i) == 'D'){
                                kontrol = true;
                                break;
                            }
                        }
                        if(kontrol){
                            etCodabarText.setError(getResources().getString(R.string.code_codabar_desc));
                        }else{
                            visibleData = data;
                            MainActivity.reklamSayac++;
                            new Generate1DBarcode().execute((Void) null);
                            olusturmada = true;
                        }
                    }else{
                        etCodabarText.setError(getResources().getString(R.string.code_codabar_desc));
                    }
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("EAN8")){
                if(!etEan8Text.getEditText().getText().toString().trim().isEmpty()){
                    // Only the length is checked here: exactly eight characters. Whether they are
                    // digits, and the check digit, are left to EAN8Writer.
                    if(etEan8Text.getEditText().getText().toString().trim().length() == 8){
                        data = etEan8Text.getEditText().getText().toString().trim();
                        visibleData = data;
                        MainActivity.reklamSayac++;
                        new Generate1DBarcode().execute((Void) null);
                        olusturmada = true;
                    }else{
                        etEan8Text.setError(getResources().getString(R.string.code_ean8_desc));
                    }
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("EAN13")){
                if(!etEan13Text.getEditText().getText().toString().trim().isEmpty()){
                    data = etEan13Text.getEditText().getText().toString().trim();
                    if(data.length() == 13){
                        // EAN13 UPC-A ORTAK KONTROLLÜ
                        int ciftToplam = 0;
                        // Sums the digits at even indexes 0 to 10 here and at odd indexes 1 to 11
                        // in the next loop, weighting the odd ones by 3. The check digit is the
                        // amount that brings the total up to a multiple of 10; the outer % 10
                        // turns 10 into 0. For example, 4006381333931 gives an even sum of 20 and
                        // an odd sum of 23, 20 + 69 = 89, and 10 - 9 = 1, which matches the last
                        // digit.
                        for (int i = 0; i < data.length() - 1; i = i + 2) {
                            ciftToplam = ciftToplam + Integer.parseInt(String.valueOf(data.charAt(i)));
                        }
                        Log.i("info", "onClick: " + String.valueOf(ciftToplam));
                        int tekToplam = 0;
                        for (int i = 1; i < data.length() - 1; i = i + 2) {
                            tekToplam = tekToplam + Integer.parseInt(String.valueOf(data.charAt(i)));
                        }
                        Log.i("info", "onClick: " + String.valueOf(tekToplam));
                        int sonuc = (10 - (((ciftToplam) + (tekToplam * 3)) % 10)) % 10;
                        Log.i("info", "onClick: " + String.valueOf(sonuc));
                        if (sonuc == Integer.parseInt(String.valueOf(data.charAt(data.length() - 1)))) {
                            visibleData = data;
                            MainActivity.reklamSayac++;
                            new Generate1DBarcode().execute((Void) null);
                            olusturmada = true;
                        } else {
                            etEan13Text.setError(getResources().getString(R.string.barcode_number_wrong));
                        }
                    }else{
                        etEan13Text.setError(getResources().getString(R.string.code_ean13_desc));
                    }
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("ITF")){
                if(!etItfText.getEditText().getText().toString().trim().isEmpty()){
                    data = etItfText.getEditText().getText().toString().trim();
                    // ITF encodes digits in pairs, so only an even length is accepted here. For
                    // example, 1234 passes, while 123 shows the code_itf_desc error.
                    if(data.length() % 2 == 0){
                        visibleData = data;
                        MainActivity.reklamSayac++;
                        new Generate1DBarcode().execute((Void) null);
                        olusturmada = true;
                    }else{
                        etItfText.setError(getResources().getString(R.string.code_itf_desc));
                    }
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("UPC-A")){
                if(!etUpcAText.getEditText().getText().toString().trim().isEmpty()){
                    data = etUpcAText.getEditText().getText().toString().trim();
                    // Eleven characters are passed on unchecked. Twelve are verified against the
                    // check digit below. Any other length shows code_upca_desc.
                    if(data.length() == 11){
                        visibleData = data;
                        MainActivity.reklamSayac++;
                        new Generate1DBarcode().execute((Void) null);
                        olusturmada = true;
                    }else if(data.length() == 12){
                        // EAN13 UPC-A ORTAK KONTROLLÜ
                        int ciftToplam = 0;
                        // The weights are the mirror of EAN-13: even indexes 0 to 10 are tripled
                        // and odd indexes 1 to 9 count once, because a 12-digit UPC-A reads as an
                        // EAN-13 with a leading zero. For example, 036000291452 gives an even sum
                        // of 14, tripled to 42, and an odd sum of 16. That makes 58, and 10 - 8 =
                        // 2, which matches the last digit.
                        for (int i = 0; i < data.length() - 1; i = i + 2) {
                            ciftToplam = ciftToplam + Integer.parseInt(String.valueOf(data.charAt(i)));
                        }
                        int tekToplam = 0;
                        for (int i = 1; i < data.length() - 1; i = i + 2) {
                            tekToplam = tekToplam + Integer.parseInt(String.valueOf(data.charAt(i)));
                        }
                        int sonuc = (10 - (((ciftToplam*3) + (tekToplam)) % 10)) % 10;
                        if (sonuc == Integer.parseInt(String.valueOf(data.charAt(data.length() - 1)))) {
                            visibleData = data;
                            MainActivity.reklamSayac++;
                            new Generate1DBarcode().execute((Void) null);
                            olusturmada = true;
                        } else {
                            etUpcAText.setError(getResources().getString(R.string.barcode_number_wrong));
                        }
                    }else{
                        etUpcAText.setError(getResources().getString(R.string.code_upca_desc));
                    }
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }else if(type.equals("UPC-E")){
                if(!etUpcEText.getEditText().getText().toString().trim().isEmpty()){
                    data = etUpcEText.getEditText().getText().toString().trim();
                    visibleData = data;
                    MainActivity.reklamSayac++;
                    new Generate1DBarcode().execute((Void) null);
                    olusturmada = true;
                }else{
                    Toast.makeText(QRGenActivity.this, getString(R.string.not_null), Toast.LENGTH_SHORT).show();
                }
            }
            // Logs the counter after any increment from the branch above, so the value logged
            // already includes an accepted press.
            Log.i("ADS", "Reklam Sayac: " + String.valueOf(MainActivity.reklamSayac));
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(this, getString(R.string.occurred_error) + " 201", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the menu so that the tasks' onPreExecute and genelComponentleriAc can show or hide the
     * generate item. Those paths expect this method to have run already.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionMenu = menu;
        getMenuInflater().inflate(R.menu.generate_menu, menu);
        return true;
    }

    /**
     * Runs generate2DCode on a worker thread, with onPreExecute and onPostExecute on the UI
     * thread. It takes no parameters and reads the activity's data and type fields when
     * doInBackground runs.
     */
    public class GenerateQR extends AsyncTask<Void, Void, Bitmap>{

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                imageView.setImageBitmap(result);
                textView.setText(getString(R.string.qr_generated));
                floatingActionButton.show();
                // One Date feeds two formats: dd/MM/yyyy HH:mm for the history row, and
                // dd.MM.yyyy-HH:mm:ss kept in fotografKayitZamani for the shared image title.
                date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
                String tarih = simpleDateFormat.format(date.getTime());
                fotografKayitZamani = simpleDateFormat2.format(date.getTime());
                // When the screen was opened from history, the old row is deleted before the new
                // one is added, so regenerating replaces the entry instead of adding a second one.
                if(MainActivity.genMiScanMi){
                    myDb.deleteData(getIntent().getStringExtra("QRGenHistoryID"));
                }
                // Stores the JPEG bytes from getBitmapAsByteArray together with type, the full
                // payload and the short label. Any failure in this step shows a toast tagged 208.
                addData(tarih, type, data, visibleData, getBitmapAsByteArray(result));
                Log.i("QROLUS", "Bitti");
            }catch(Exception e){
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 208", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Returns the encoder's bitmap, or null if an exception escapes it. The toast tagged
            // 209 is posted through runOnUiThread because this method runs on a worker thread.
            // onPostExecute still runs afterwards with whatever was returned.
            Bitmap sonuc=null;
            try {
                Log.i("INFO", "doInBackground: " + data);
                sonuc = generate2DCode(data);
                Log.i("INFO", "DONE");
                return sonuc;
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 209", Toast.LENGTH_SHORT).show());
            }
            return sonuc;
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            // Hides the input forms used by GenerateQR's types and removes the generate item, so
            // it cannot be pressed during encoding. Glide then shows an animated placeholder from
            // a raw resource chosen by type until onPostExecute sets the result bitmap.
            super.onPreExecute();
            try {
                freeTextLay.setVisibility(View.GONE);
                SMSLay.setVisibility(View.GONE);
                phoneLay.setVisibility(View.GONE);
                URLLay.setVisibility(View.GONE);
                emailLay.setVisibility(View.GONE);
                locationLay.setVisibility(View.GONE);
                wifiLay.setVisibility(View.GONE);
                eventLay.setVisibility(View.GONE);
                contactLay.setVisibility(View.GONE);
                d1Lay.setVisibility(View.GONE);
                aztecGenLay.setVisibility(View.GONE);
                dataMatrixGenLay.setVisibility(View.GONE);
                pdf417GenLay.setVisibility(View.GONE);
                actionMenu.findItem(R.id.generateBarcode).setVisible(false);
                imageView.setVisibility(View.VISIBLE);
                // Aztec and PDF-417 get their own placeholder animations. Every other type handled
                // by this task uses the qrgen one.
                if(type.equals("AZTEC")) {
                    Glide.with(getApplicationContext())
                    .load(R.raw.aztecgif)
                    .into(imageView);
                }else if(type.equals("PDF-417")){
                    Glide.with(getApplicationContext())
                    .load(R.raw.pdfgif)
                    .into(imageView);
                }else{
                    Glide.with(getApplicationContext())
                            .load(R.raw.qrgen)
                            .into(imageView);
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.qr_generate));
                Log.i("QROLUS", "Başladi");
            } catch(Exception e){
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 207", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Has the same lifecycle as GenerateQR but calls generateBarcode and hides the single-format
     * 1D forms. Its toasts are tagged 258 to 260, so its failures can be told apart from
     * GenerateQR's.
     */
    public class Generate1DBarcode extends AsyncTask<Void, Void, Bitmap>{

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try{
                imageView.setImageBitmap(result);
                textView.setText(getString(R.string.qr_generated));
                floatingActionButton.show();
                date = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
                String tarih = simpleDateFormat.format(date.getTime());
                fotografKayitZamani = simpleDateFormat2.format(date.getTime());
                if(MainActivity.genMiScanMi){
                    myDb.deleteData(getIntent().getStringExtra("QRGenHistoryID"));
                }
                // Stores the result the same way GenerateQR does, including replacing the history
                // row when the screen was opened from history.
                addData(tarih, type, data, visibleData, getBitmapAsByteArray(result));
                Log.i("QR_OLUS", "Bitti");
            }catch(Exception e){
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 259", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap sonuc=null;
            try {
                Log.i("INFO", "doInBackground: " + data);
                // Unlike GenerateQR's version, this keeps a single return after the try, so a
                // failed encode also returns null to onPostExecute.
                sonuc = generateBarcode(data);
                Log.i("INFO", "DONE");
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 260", Toast.LENGTH_SHORT).show());
            }
            return sonuc;
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try{
                code39GenLay.setVisibility(View.GONE);
                code128GenLay.setVisibility(View.GONE);
                codabarGenLay.setVisibility(View.GONE);
                ean8GenLay.setVisibility(View.GONE);
                ean13GenLay.setVisibility(View.GONE);
                itfGenLay.setVisibility(View.GONE);
                upcAGenLay.setVisibility(View.GONE);
                // The generate item is hidden here too, so a second press cannot start another
                // task while this one runs.
                actionMenu.findItem(R.id.generateBarcode).setVisible(false);
                imageView.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(R.raw.barcode)
                        .into(imageView);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.barcode_generate));
            }catch(Exception e){
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 258", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Logs a shareBarcode analytics event, then writes the image in the image view to the shared
     * MediaStore image collection as a JPEG at quality 100. It then offers the new content Uri
     * through a share chooser. It needs the view to hold a BitmapDrawable, which is the case after
     * onPostExecute has set the bitmap. The title uses fotografKayitZamani from that same step.
     */
    private  void paylas(){
        try{
            Bundle bundle = new Bundle();
            bundle.putString("name", type);
            mFirebaseAnalytics.logEvent("shareBarcode", bundle);
            // The cast takes the generated bitmap back from the view rather than from a field, so
            // the shared image is whatever the view shows at that moment.
            Bitmap ss = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Screenshot-"+ fotografKayitZamani);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATE_ADDED is measured in seconds, which is why the millisecond clock is divided by
            // 1000.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            try {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                ss.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                // A failed insert or write ends in error 210 below; nothing is shared.
                System.err.println(e.toString());
                throw e;
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser lets the user pick the receiving app. The MIME type on the share Intent
            // matches the JPEG written above.
            startActivity(Intent.createChooser(share, "Share Image"));
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 210", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the generate item is handled here. The generateBarcode analytics event is logged with
     * type after generateButtonClick returns, whether or not the input was accepted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.generateBarcode){
            generateButtonClick();
            Bundle bundle = new Bundle();
            bundle.putString("name", type);
            mFirebaseAnalytics.logEvent("generateBarcode", bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise, on API level M and
     * later, it asks for the permission, and the answer arrives in onRequestPermissionsResult with
     * request code MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE.
     */
    private void izinIste(){
        if(ContextCompat.checkSelfPermission(QRGenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            paylas();
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, share the image.
                    paylas();
                } else {
                    // Permission denied, offer to open the app settings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try{
                            // An indefinite snackbar stays on screen until the user acts. Its
                            // action opens this app's system settings page in a new task that is
                            // kept out of history and recents.
                            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.write_permission, Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(R.string.enable, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent intent = new Intent();
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package: scheme with getPackageName tells the details
                                    // screen which app to open.
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intent.setData(uri);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            }).show();
                        }catch(Exception e){
                            Log.e("ERROR", e.getMessage());
                            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 212", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Saves only the fields of the current type, trimmed, under keys named after the fields.
     * onRestoreInstanceState reads back the same keys in the same type branches, so a new field
     * needs matching changes in both methods.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(type.equals("FREETEXT")){
            outState.putString("etFreeText", etFreeText.getEditText().getText().toString().trim());
        }else if(type.equals("SMS")){
            outState.putString("etSMSNumber", etSMSNumber.getEditText().getText().toString().trim());
            outState.putString("etSMSMessage", etSMSMessage.getEditText().getText().toString().trim());
        }else if(type.equals("PHONE")){
            outState.putString("etPhoneNumber", etPhoneNumber.getEditText().getText().toString().trim());
        }else if(type.equals("URL")){
            outState.putString("etURLText", etURLText.getEditText().getText().toString().trim());
        }else if(type.equals("MAIL")){
            outState.putString("etEmailAdrress", etEmailAdrress.getEditText().getText().toString().trim());
            outState.putString("etEmailSub", etEmailSub.getEditText().getText().toString().trim());
            outState.putString("etEmailText", etEmailText.getEditText().getText().toString().trim());
        }else if(type.equals("GEO")){
            outState.putString("etLocationLat", etLocationLat.getEditText().getText().toString().trim());
            outState.putString("etLocationLng", etLocationLng.getEditText().getText().toString().trim());
        }else if(type.equals("WIFI")){
            outState.putString("etWifiName", etWifiName.getEditText().getText().toString().trim());
            outState.putString("etWifiPass", etWifiPass.getEditText().getText().toString().trim());
        }else if(type.equals("EVENT")){
            outState.putString("etEventName", etEventName.getEditText().getText().toString().trim());
            outState.putString("etEventLocation", etEventLocation.getEditText().getText().toString().trim());
        }else if(type.equals("VCARD")){
            outState.putString("etContactName", etContactName.getEditText().getText().toString().trim());
            outState.putString("etContactOrg", etContactOrg.getEditText().getText().toString().trim());
            outState.putString("etContactTitle", etContactTitle.getEditText().getText().toString().trim());
            outState.putString("etContactNumber", etContactNumber.getEditText().getText().toString().trim());
            outState.putString("etContactEmail", etContactEmail.getEditText().getText().toString().trim());
            outState.putString("etContactAddress", etContactAddress.getEditText().getText().toString().trim());
            outState.putString("etContactWebsite", etContactWebsite.getEditText().getText().toString().trim());
            outState.putString("etContactNote", etContactNote.getEditText().getText().toString().trim());
        }else if(type.equals("AZTEC")){
            outState.putString("aztecGenText", aztecGenText.getEditText().getText().toString().trim());
        }else if(type.equals("CODE39")){
            outState.putString("etCode39Text", etCode39Text.getEditText().getText().toString().trim());
        }else if(type.equals("CODE128")){
            outState.putString("etCode128Text", etCode128Text.getEditText().getText().toString().trim());
        }else if(type.equals("CODABAR")){
            outState.putString("etCodabarText", etCodabarText.getEditText().getText().toString().trim());
        }else if(type.equals("EAN8")){
            outState.putString("etEan8Text", etEan8Text.getEditText().getText().toString().trim());
        }else if(type.equals("EAN13")){
            outState.putString("etEan13Text", etEan13Text.getEditText().getText().toString().trim());
        }else if(type.equals("ITF")){
            outState.putString("etItfText", etItfText.getEditText().getText().toString().trim());
        }else if(type.equals("UPC-A")){
            outState.putString("etUpcAText", etUpcAText.getEditText().getText().toString().trim());
        }else if(type.equals("PDF-417")){
            outState.putString("etPDF417Text", etPDF417Text.getEditText().getText().toString().trim());
        }else if(type.equals("DATAMATRIX")){
            outState.putString("etDataMatrixGenText", etDataMatrixGenText.getEditText().getText().toString().trim());
        }
    }

    /**
     * Runs after onCreate, so type is already set from the Intent. Saved text for the current type
     * overwrites any prefill that onCreate copied from extras.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState != null){
            if(type.equals("FREETEXT")){
                etFreeText.getEditText().setText(savedInstanceState.getString("etFreeText"));
            }else if(type.equals("SMS")){
                etSMSNumber.getEditText().setText(savedInstanceState.getString("etSMSNumber"));
                etSMSMessage.getEditText().setText(savedInstanceState.getString("etSMSMessage"));
            }else if(type.equals("PHONE")){
                etPhoneNumber.getEditText().setText(savedInstanceState.getString("etPhoneNumber"));
            }else if(type.equals("URL")){
                etURLText.getEditText().setText(savedInstanceState.getString("etURLText"));
            }else if(type.equals("MAIL")){
                etEmailAdrress.getEditText().setText(savedInstanceState.getString("etEmailAdrress"));
                etEmailSub.getEditText().setText(savedInstanceState.getString("etEmailSub"));
                etEmailText.getEditText().setText(savedInstanceState.getString("etEmailText"));
            }else if(type.equals("GEO")){
                etLocationLat.getEditText().setText(savedInstanceState.getString("etLocationLat"));
                etLocationLng.getEditText().setText(savedInstanceState.getString("etLocationLng"));
            }else if(type.equals("WIFI")){
                etWifiName.getEditText().setText(savedInstanceState.getString("etWifiName"));
                etWifiPass.getEditText().setText(savedInstanceState.getString("etWifiPass"));
            }else if(type.equals("EVENT")){
                etEventName.getEditText().setText(savedInstanceState.getString("etEventName"));
                etEventLocation.getEditText().setText(savedInstanceState.getString("etEventLocation"));
            }else if(type.equals("VCARD")){
                etContactName.getEditText().setText(savedInstanceState.getString("etContactName"));
                etContactOrg.getEditText().setText(savedInstanceState.getString("etContactOrg"));
                etContactTitle.getEditText().setText(savedInstanceState.getString("etContactTitle"));
                etContactNumber.getEditText().setText(savedInstanceState.getString("etContactNumber"));
                etContactEmail.getEditText().setText(savedInstanceState.getString("etContactEmail"));
                etContactAddress.getEditText().setText(savedInstanceState.getString("etContactAddress"));
                etContactWebsite.getEditText().setText(savedInstanceState.getString("etContactWebsite"));
                etContactNote.getEditText().setText(savedInstanceState.getString("etContactNote"));
            }else if(type.equals("AZTEC")){
                aztecGenText.getEditText().setText(savedInstanceState.getString("aztecGenText"));
            }else if(type.equals("CODE39")){
                etCode39Text.getEditText().setText(savedInstanceState.getString("etCode39Text"));
            }else if(type.equals("CODE128")){
                etCode128Text.getEditText().setText(savedInstanceState.getString("etCode128Text"));
            }else if(type.equals("CODABAR")){
                etCodabarText.getEditText().setText(savedInstanceState.getString("etCodabarText"));
            }else if(type.equals("EAN8")){
                etEan8Text.getEditText().setText(savedInstanceState.getString("etEan8Text"));
            }else if(type.equals("EAN13")){
                etEan13Text.getEditText().setText(savedInstanceState.getString("etEan13Text"));
            }else if(type.equals("ITF")){
                etItfText.getEditText().setText(savedInstanceState.getString("etItfText"));
            }else if(type.equals("UPC-A")){
                etUpcAText.getEditText().setText(savedInstanceState.getString("etUpcAText"));
            }else if(type.equals("PDF-417")){
                etPDF417Text.getEditText().setText(savedInstanceState.getString("etPDF417Text"));
            }else if(type.equals("DATAMATRIX")){
                etDataMatrixGenText.getEditText().setText(savedInstanceState.getString("etDataMatrixGenText"));
            }
        }
    }

    /**
     * Has three outcomes. When the screen was opened from history and a code was generated, it
     * restarts MainActivity as a fresh task. When the qrGenBack preference is on and a code was
     * generated, it shows the form for type again and stays on this screen. Otherwise it behaves
     * as a normal back press.
     */
    @Override
    public void onBackPressed() {
        try{
            if(MainActivity.genMiScanMi){
                if(olusturmada){
                    Intent intent = new Intent(QRGenActivity.this, MainActivity.class);
                    // NEW_TASK combined with CLEAR_TASK removes this activity and everything
                    // beneath it, so back from the restarted MainActivity does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    super.onBackPressed();
                }
            }else{
                // qrGenBack defaults to false, so unless it was turned on, back always leaves the
                // screen even after a generation.
                if(sharedPreferences.getBoolean(paket + ".maindata.qrGenBack", false)){
                    if(olusturmada){
                        if(type.equals("FREETEXT")){
                            freeTextLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("SMS")){
                            SMSLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("PHONE")){
                            phoneLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("URL")){
                            URLLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("MAIL")){
                            emailLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("GEO")){
                            locationLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("WIFI")){
                            wifiLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("EVENT")){
                            eventLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("VCARD")){
                            contactLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("1D")){
                            d1Lay.setVisibility(View.VISIBLE);
                        }else if(type.equals("AZTEC")){
                            aztecGenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("DATAMATRIX")){
                            dataMatrixGenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("PDF-417")){
                            pdf417GenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("CODE39")){
                            code39GenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("CODE128")){
                            code128GenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("CODABAR")){
                            codabarGenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("EAN8")){
                            ean8GenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("EAN13")){
                            ean13GenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("ITF")){
                            itfGenLay.setVisibility(View.VISIBLE);
                        }else if(type.equals("UPC-A")){
                            upcAGenLay.setVisibility(View.VISIBLE);
                        }
                        // Must run after the form is shown again. It restores the generate item
                        // and hides the result, and resetting olusturmada means the next back
                        // press leaves the screen. The share button is hidden because the image it
                        // would share is no longer shown.
                        genelComponentleriAc();
                        olusturmada = false;
                        floatingActionButton.hide();
                    }else{
                        super.onBackPressed();
                    }
                }else{
                    super.onBackPressed();
                }
            }
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 213", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First half of an event time. It stores the picked date for the active field and starts that
     * field's timestamp string as the year followed by a zero-padded month and day. It then opens
     * a time picker, set to the current time, whose result goes to onTimeSet. For example, month
     * index 2 and day 5 from the picker append 03 and 05.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        try{
            if(!startMiEndMi){
                startYear = year;
                // The picker's month is zero-based, so January arrives as 0 and is stored as 1
                // before padding.
                startMonth = month + 1;
                startDay = dayOfMonth;
                startDateTime = String.valueOf(startYear);
                if(startMonth < 10){
                    startDateTime += "0" + String.valueOf(startMonth);
                }else{
                    startDateTime += String.valueOf(startMonth);
                }
                if(startDay < 10){
                    startDateTime += "0" + String.valueOf(startDay);
                }else{
                    startDateTime += String.valueOf(startDay);
                }
            }else{
                endYear = year;
                endMonth =month + 1;
                endDay = dayOfMonth;
                endDateTime = String.valueOf(endYear);
                if(endMonth < 10){
                    endDateTime += "0" + String.valueOf(endMonth);
                }else{
                    endDateTime += String.valueOf(endMonth);
                }
                if(endDay < 10){
                    endDateTime += "0" + String.valueOf(endDay);
                }else{
                    endDateTime += String.valueOf(endDay);
                }
            }
            Calendar calendar =  Calendar.getInstance();
            // The time picker follows the device's 24-hour setting. It starts at the current time,
            // not at any time picked earlier.
            TimePickerDialog timePickerDialog = new TimePickerDialog(QRGenActivity.this,QRGenActivity.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(QRGenActivity.this));
            timePickerDialog.show();
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 205", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second half of an event time. It appends T, a two-digit hour, a two-digit minute and 00
     * seconds to the string that onDateSet began, and writes a readable copy into the field. For
     * example, 9:05 appends T090500. The field text is not zero-padded, so the same pick shows as
     * 9:5 after the day, month and year.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        try{
            if(!startMiEndMi){
                startHour = hourOfDay;
                startMinute = minute;
                etEventStart.setText(String.valueOf(startDay) + "." + String.valueOf(startMonth) + "." + String.valueOf(startYear) + " " + String.valueOf(startHour) + ":" + String.valueOf(startMinute));
                if(startHour < 10){
                    startDateTime += "T0" + String.valueOf(startHour);
                }else{
                    startDateTime += "T" + String.valueOf(startHour);
                }
                if(startMinute < 10){
                    startDateTime += "0" + String.valueOf(startMinute) + "00";
                }else{
                    startDateTime += String.valueOf(startMinute) + "00";
                }
            }else{
                endHour = hourOfDay;
                endMinute = minute;
                etEventEnd.setText(String.valueOf(endDay) + "." + String.valueOf(endMonth) + "." + String.valueOf(endYear) + " " + String.valueOf(endHour) + ":" + String.valueOf(endMinute));
                if(endHour < 10){
                    endDateTime += "T0" + String.valueOf(endHour);
                }else{
                    endDateTime += "T" + String.valueOf(endHour);
                }
                if(endMinute < 10){
                    endDateTime += "0" + String.valueOf(endMinute) + "00";
                }else{
                    endDateTime += String.valueOf(endMinute) + "00";
                }
            }
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 206", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when there is an active network that is connected or connecting. If the query
     * fails, it shows a toast tagged 184 and returns false. The ad-loading paths call it before
     * loadAd.
     */
    public boolean connectionCheck(){
        boolean kontrol = false;
        try{
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectionManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
               kontrol  = true;
            }
        }catch(Exception e){
            Log.w("WARNING", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 184", Toast.LENGTH_SHORT).show();
        }
        return kontrol;
    }

    /**
     * Passes the row to DatabaseHelperQRGen.insertData and shows history_added_error when that
     * call returns false. Both tasks' onPostExecute call it.
     */
    public void addData(String date, String type, String data, String visibleData, byte[] image) {
        boolean isInserted = myDb.insertData(date, type, data, visibleData, image);
        if(isInserted == false){
            Toast.makeText(getApplicationContext(), getString(R.string.history_added_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts the code, then picks a writer by type. AZTEC, DATAMATRIX and PDF-417 get their own
     * writers, and any other type gets a QR code. The count is raised before encoding, so it grows
     * even when the encoder later fails. Exceptions from the Aztec and Data Matrix writers are not
     * caught here and reach GenerateQR's doInBackground catch.
     */
    public Bitmap generate2DCode(String data){
        increaseCreatedCodeCount();
        if(type.equals("AZTEC")){
            return generateAztec(data);
        }else if(type.equals("DATAMATRIX")){
            return generateDataMatrix(data);
        }else if(type.equals("PDF-417")){
            return generatePDF417Barcode(data);
        }
        return generateQR(data);
    }

    /**
     * Counts the code, then picks one of the 1D writers by type. Any type not named here is
     * encoded with generateUPCABarcode. As in generate2DCode, the count is raised before the
     * encoder runs.
     */
    public Bitmap generateBarcode(String data){
        increaseCreatedCodeCount();
        Log.i("INFO", "generateBarcode: " + type);
        if(type.equals("CODE39")){
            return generateCode39Barcode(data);
        }else if(type.equals("CODE128")){
            return generateCode128Barcode(data);
        }else if(type.equals("CODABAR")){
            return generateCodabarBarcode(data);
        }else if(type.equals("EAN8")){
            return generateEAN8Barcode(data);
        }else if(type.equals("EAN13")){
            return generateEAN13Barcode(data);
        }else if(type.equals("ITF")){
            return generateITFBarcode(data);
        }
        return generateUPCABarcode(data);
    }

    /**
     * Encodes data as UTF-8 at error-correction level L, the lowest, with a one-module quiet zone,
     * into a square target of qrGenPixel. Each set module becomes a black pixel and each clear one
     * a white pixel. A WriterException, such as for data too long for any QR version, leaves bmp
     * null, and null is returned.
     */
    public Bitmap generateQR(String data){
        Bitmap bmp = null;
        try{
            QRCodeWriter writer = new QRCodeWriter();

            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1); /* default = 4 */
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, qrGenPixel, qrGenPixel, hints);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            // RGB_565 stores no alpha and uses two bytes per pixel, half as much as ARGB_8888,
            // which is enough for black and white. At a qrGenPixel of 1024, that is 2,097,152
            // bytes.
            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            // setPixel is called once per pixel, so a 512 by 512 matrix takes 262,144 calls.
            // Within this code, the caller chain runs it on GenerateQR's worker thread.
            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        } catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 203", Toast.LENGTH_SHORT).show();
        }
        return bmp;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes that are stored
     * in the history row. A failed compress shows a toast tagged 211.
     */
    public byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = null;
        try{
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 211", Toast.LENGTH_SHORT).show();
        }
        return outputStream.toByteArray();
    }

    /**
     * Aztec with UTF-8 and a margin hint of 4. Unlike generateQR, it has no catch, so any encoder
     * exception goes back through generate2DCode to GenerateQR's doInBackground.
     */
    private Bitmap generateAztec(String data){
        AztecWriter writer = new AztecWriter();
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 4);
        BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.AZTEC, qrGenPixel, qrGenPixel, hints);
        int bmpWidth = bitMatrix.getWidth();
        int bmpHeight = bitMatrix.getHeight();

        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

        for (int x = 0; x < bmpWidth; x++) {
            for (int y = 0; y < bmpHeight; y++) {
                bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * FORCE_SQUARE keeps Data Matrix from choosing a rectangular symbol, so the result fits the
     * square qrGenPixel target and the square image view. As with Aztec, exceptions go back to the
     * caller.
     */
    private Bitmap generateDataMatrix(String data){
        DataMatrixWriter writer = new DataMatrixWriter();
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
        BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.DATA_MATRIX, qrGenPixel, qrGenPixel, hints);
        int bmpWidth = bitMatrix.getWidth();
        int bmpHeight = bitMatrix.getHeight();

        Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

        for (int x = 0; x < bmpWidth; x++) {
            for (int y = 0; y < bmpHeight; y++) {
                bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    /**
     * PDF-417 symbols are wider than they are tall, so the target is twice as wide as it is high:
     * 1024 by 512 at a qrGenPixel of 512. No hints are passed, so the library's defaults apply.
     */
    private Bitmap generatePDF417Barcode(String data){
        Bitmap bmp = null;
        try{
            PDF417Writer writer = new PDF417Writer();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.PDF_417, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Linear codes get a target twice as wide as it is high. Only WriterException is caught,
     * leaving bmp null; other exceptions go back to Generate1DBarcode's doInBackground. The bitmap
     * takes the matrix's own size, which the writer may make larger than requested.
     */
    private  Bitmap generateCode39Barcode(String data){
        Bitmap bmp = null;
        try{
            Code39Writer writer = new Code39Writer();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_39, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Code 128 gets a three-to-one target, 1536 by 512 at a qrGenPixel of 512, the widest shape
     * requested among the 1D writers here.
     */
    private  Bitmap generateCode128Barcode(String data){
        Bitmap bmp = null;
        try{
            Code128Writer writer = new Code128Writer();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_128, qrGenPixel*3, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * The text reaches CodaBarWriter unchanged, including the start and stop letters from A to D
     * that generateButtonClick required.
     */
    private  Bitmap generateCodabarBarcode(String data){
        Bitmap bmp = null;
        try{
            CodaBarWriter writer = new CodaBarWriter();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODABAR, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Receives exactly eight characters, the only length the EAN-8 branch of generateButtonClick
     * lets through. It uses the same two-to-one target as the other linear codes.
     */
    private Bitmap generateEAN8Barcode(String data){
        Bitmap bmp = null;
        try{
            EAN8Writer writer = new EAN8Writer();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.EAN_8, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Receives thirteen characters whose last digit generateButtonClick has already checked
     * against the weighted sum.
     */
    private Bitmap generateEAN13Barcode(String data){
        Bitmap bmp = null;
        try{
            EAN13Writer writer = new EAN13Writer();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.EAN_13, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Receives a string of even length, the only kind the ITF branch accepts.
     */
    private Bitmap generateITFBarcode(String data){
        Bitmap bmp = null;
        try{
            ITFWriter writer = new ITFWriter();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.ITF, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Also used for any type that generateBarcode does not name. From the UPC-A form, it receives
     * eleven characters unchecked or twelve with a verified check digit.
     */
    private Bitmap generateUPCABarcode(String data){
        Bitmap bmp = null;
        try{
            UPCAWriter writer = new UPCAWriter();
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.UPC_A, qrGenPixel*2, qrGenPixel);
            int bmpWidth = bitMatrix.getWidth();
            int bmpHeight = bitMatrix.getHeight();

            bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);

            for (int x = 0; x < bmpWidth; x++) {
                for (int y = 0; y < bmpHeight; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch (WriterException e){
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Adds one to the stored total and writes it with commit, which returns only after the write
     * is done. generate2DCode and generateBarcode call it, so within this code the write happens
     * on a task's worker thread, not on the UI thread.
     */
    private void increaseCreatedCodeCount() {
        createdBarcodeCount = createdBarcodeCount + 1;
        editor.putInt(paket + ".createdBarcodeCount", createdBarcodeCount);
        editor.commit();
        Log.d("TAG", "createdBarcodeCount: " + String.valueOf(createdBarcodeCount));
    }
}
