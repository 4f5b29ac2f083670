/*
 * Hosts the app's tabs (scanner, QR generator, history, settings) in one fragment container
 * switched by a bottom bar, and manages the camera permission, banner and interstitial ads, and a
 * rate-app prompt. The last tab is kept in the static neredenGeldim; izinIste and
 * onRequestPermissionsResult read it to rebuild the same fragment after creation, restart or a
 * permission grant. Counters, the rate state and the premium flag live in one SharedPreferences
 * file under keys prefixed by paket. The scanned and created counts read there decide how often
 * interstitials may show and when the rate dialog appears. Static fields such as isqrLay and
 * reklamSayac are shared with fragments.
 */
package com.alvifen.codescanner;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Last tab shown: 1 scanner, 2 history, 3 QR generator, and any other value means settings. It
     * is static so fragments (QRGenFragment sets 3) and the permission paths can restore it. The
     * default of 1 opens the scanner.
     */
    public static int neredenGeldim=1;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    public final int MY_PERMISSIONS_REQUEST_CAMERA = 101;
    private BottomNavigationView bottomNavigationView;
    private BottomBar bottomBar;
    private FrameLayout containerLay;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * adLoaded turns true as soon as a banner load is requested, not when it finishes, and from
     * then on the tab listener stops retrying.
     */
    boolean adShown = false;
    boolean adLoaded = false;

    /**
     * Baseline interstitial spacing; reklamKontrol compares reklamSayac with showAdCount-1, and
     * editShowAdCount may lower the static copy to 2.
     */
    private static final int showAdCountFinal = 3;
    public static int showAdCount = showAdCountFinal;
    public static boolean genMiScanMi = false;

    private boolean interstitialReady = false;
    private InterstitialAd mInterstitialAd;

    private AdView adView;

    /**
     * Counter compared against showAdCount in reklamKontrol; it is public static, so other classes
     * can read and change it.
     */
    public static int reklamSayac = 0;
    public static boolean scannerYukle = true;
    private Dialog rateDialog;

    /**
     * Prefix for the preferences file name and every key in it; it is a fixed string, independent
     * of the installed package name stored in PACKAGE_NAME.
     */
    private String paket = "com.example.codescanner";

    /**
     * True while QRGenFragment shows its QR-content submenu; onBackPressed uses it to return to
     * the barcode list, and onStop clears it.
     */
    public static boolean isqrLay = false;

    public static String PACKAGE_NAME;

    /**
     * Adds the scanned and created counts; a total above 150 lowers showAdCount to 2, so the
     * reklamKontrol threshold falls from 2 to 1. Example: 120 + 40 = 160 gives 2, while exactly
     * 150 keeps 3. Since the field is static, the lowered value lasts for the process.
     */
    private void editShowAdCount(){
        int gecmisSayi = sharedPreferences.getInt(paket+".scannedBarcodeCount", 0)+ sharedPreferences.getInt(paket+".createdBarcodeCount", 0);
        if(gecmisSayi>150){
            showAdCount = showAdCountFinal-1;
        }
    }

    /**
     * With the camera granted, selects the tab for neredenGeldim without animation and replaces
     * the container directly. Tab positions differ from the codes: 2 goes to position 2 (history)
     * and 3 to position 1 (QR generator). In onCreate the tab listener is not yet registered, so
     * the swap has to happen here. Without the permission, onRequestPermissionsResult finishes the
     * job.
     */
    private void izinIste() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                Fragment selectedFragment = null;

                FragmentTransaction transaction = null;
                if(neredenGeldim==1) {
                    bottomBar.selectTabAtPosition(0,false);
                    selectedFragment = new ScannerFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container2, selectedFragment);
                }else if(neredenGeldim==2){
                    bottomBar.selectTabAtPosition(2,false);
                    selectedFragment = new historyFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container2, selectedFragment);
                }else if(neredenGeldim==3){
                    bottomBar.selectTabAtPosition(1,false);
                    selectedFragment = new QRGenFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container2, selectedFragment);
                }else{
                    bottomBar.selectTabAtPosition(3,false);
                    selectedFragment = new SettingsFragment();
                    transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container2, selectedFragment);
                }
                // commitAllowingStateLoss lets the commit run even after the activity has saved
                // its state (possible from onRestart or the permission callback) instead of
                // throwing.
                transaction.commitAllowingStateLoss();
            }catch (Exception e) {
                Log.e("ERROR", e.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.occurred_error)+" 185", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Below API 23 no request is made, so nothing further happens on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    /**
     * Prompts only when the stored state is 0 (never answered) or 1 (Later) and the total count
     * has reached the target, which defaults to 10. States 2 (Never) and 3 (Rate now) suppress it
     * permanently. Example: 7 scanned + 3 created = 10 ≥ 10 shows the dialog.
     */
    private void rateApp() {
        int rateSetting = sharedPreferences.getInt(paket+".rateApp", 0);
        if(rateSetting==0 || rateSetting==1){
            int gecmisSayi = sharedPreferences.getInt(paket+".scannedBarcodeCount", 0)+ sharedPreferences.getInt(paket+".createdBarcodeCount", 0);
            int targetCount = sharedPreferences.getInt(paket+".targetBarcodeCount", 10);
            if(gecmisSayi>=targetCount){
                rateDialog.show();
            }
        }
    }

    /**
     * Returns true only for an active network that is connected or connecting. No active network
     * gives false, and so does any exception, which also shows a toast.
     */
    public boolean connectionCheck() {
        boolean internetState = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                internetState = true;
            }
        } catch (Exception e){
            Log.w("WARNING",e.getMessage());
            Toast.makeText(getApplicationContext(),getString(R.string.occurred_error)+" 184", Toast.LENGTH_SHORT).show();
        }
        return internetState;
    }

    @Override
    public void onBackPressed() {
        // When the QR submenu is open, back restores the barcode list instead of leaving the
        // screen.
        if(isqrLay){
            LinearLayout qrLay = (LinearLayout)findViewById(R.id.qrcodeType);
            LinearLayout barLay = (LinearLayout)findViewById(R.id.barcodeType);
            if(qrLay!=null){
                if(barLay!=null){
                    barLay.setVisibility(View.VISIBLE);
                }
                qrLay.setVisibility(View.GONE);
                isqrLay=false;
            }else{
                isqrLay=false;
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(this.getResources().getString(R.string.app_name));

        bottomBar = findViewById(R.id.bottomNavigationView);
        containerLay = findViewById(R.id.fragment_container2);
        adView = findViewById(R.id.adView);

        sharedPreferences = getSharedPreferences(paket+".maindata", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Available to other classes only after this onCreate has run.
        PACKAGE_NAME = getApplicationContext().getPackageName();

        Log.i("Durum", "onCreate");
        try {
            // Runs first so a fragment, or a permission request, is in place before the layout
            // height, ad and dialog setup.
            izinIste();
            DisplayMetrics metrics = MainActivity.this.getResources().getDisplayMetrics();
            Log.i("INFO", String.valueOf(metrics));
            Log.i("INFO", String.valueOf(metrics.heightPixels));

            // leave room for the banner ad below the fragment container
            if(!sharedPreferences.getBoolean(paket+".maindata.isPremium",false)) {
                // Example: heightPixels 1920 and density 2.0 give 1920 - 160 = 1760 px. Premium
                // users keep the layout's own height.
                int height = metrics.heightPixels - (int) (metrics.density * 80);
                containerLay.getLayoutParams().height = height;
            }
        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(this,getString(R.string.occurred_error)+" 180", Toast.LENGTH_SHORT).show();
        }

        // Must run before any reklamKontrol call so the lowered spacing applies from the start.
        editShowAdCount();
        try{
            // The banner is requested only for non-premium users with a network; otherwise it is
            // hidden so it takes no space. If the device is offline here, the tab listener retries
            // later.
            if(!sharedPreferences.getBoolean(paket+".maindata.isPremium",false)) {
                boolean netDurumu = connectionCheck();
                if (netDurumu) {
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    adView.setVisibility(View.VISIBLE);
                    adView.loadAd(adRequest);
                    adLoaded=true;
                } else {
                    adView.setVisibility(View.GONE);
                }
            }else{
                adView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("ERROR",e.getMessage());
            Toast.makeText(getApplicationContext(),getString(R.string.occurred_error)+" 186", Toast.LENGTH_SHORT).show();
        }

        rateDialog = new Dialog(this);
        rateDialog.setContentView(R.layout.dialog_rate_app);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width is the screen width minus 100 px (1080 gives 980), and the height wraps.
        // Because the dialog is not cancelable, it closes only through one of its three buttons.
        rateDialog.getWindow().setLayout(displayMetrics.widthPixels-100,WindowManager.LayoutParams.WRAP_CONTENT);
        rateDialog.setCancelable(false);
        Button btLater = (Button)rateDialog.findViewById(R.id.btLater);
        Button btNeverRate = (Button)rateDialog.findViewById(R.id.btNeverRate);
        Button btRateNow = (Button)rateDialog.findViewById(R.id.btRateNow);
        btLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later stores state 1 and moves the target 20 past the current total; a total of
                // 12 means the next prompt comes at 32.
                editor.putInt(paket+".rateApp", 1);
                int gecmisSayi = sharedPreferences.getInt(paket+".scannedBarcodeCount", 0)+ sharedPreferences.getInt(paket+".createdBarcodeCount", 0);
                editor.putInt(paket+".targetBarcodeCount", gecmisSayi+20);
                editor.apply();
                rateDialog.dismiss();
            }
        });
        btNeverRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 makes rateApp skip the prompt from now on.
                editor.putInt(paket+".rateApp", 2);
                editor.apply();
                rateDialog.dismiss();
            }
        });
        btRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is stored before the launch, so the prompt stays off even if opening
                // the store fails.
                editor.putInt(paket+".rateApp", 3);
                editor.apply();
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Opens the web store page when no app handles the market: scheme; other
                    // exceptions only log and show a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(MainActivity.this,getString(R.string.occurred_error)+" 303", Toast.LENGTH_SHORT).show();
                }
                rateDialog.dismiss();
            }
        });

        // On each selection rateApp is checked first, then neredenGeldim is updated and a fresh
        // fragment replaces the container. An unrecognised tab id changes nothing.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                try {
                    Fragment selectedFragment = null;
                    Log.i("ADS","Reklam Sayac: "+String.valueOf(reklamSayac));
                    rateApp();
                    if (tabId == R.id.bottombarScanner) {
                        neredenGeldim=1;
                        selectedFragment = new ScannerFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container2, selectedFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    else if (tabId == R.id.bottombarGecmis) {
                        neredenGeldim=2;
                        selectedFragment = new historyFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container2, selectedFragment);
                        transaction.commitAllowingStateLoss();
                    } else if (tabId == R.id.bottomQRGen) {
                        neredenGeldim=3;
                        selectedFragment = new QRGenFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container2, selectedFragment);
                        transaction.commitAllowingStateLoss();
                    }else if (tabId == R.id.bottomSettings) {
                        neredenGeldim=4;
                        selectedFragment = new SettingsFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container2, selectedFragment);
                        transaction.commitAllowingStateLoss();
                    }
                    // Retries the banner if it was not requested in onCreate, for example when the
                    // device was offline at startup.
                    if(!adLoaded) {
                        if(!sharedPreferences.getBoolean(paket+".maindata.isPremium",false)) {
                            boolean netDurumu = connectionCheck();
                            if (netDurumu) {
                                AdRequest adRequest = new AdRequest.Builder()
                                        .build();
                                adView.setVisibility(View.VISIBLE);
                                adView.loadAd(adRequest);
                                adLoaded = true;
                            } else {
                                adView.setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){
                    Log.e("ERROR", e.getMessage());
                    Toast.makeText(MainActivity.this,getString(R.string.occurred_error)+" 181", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before index 0 is read. A grant repeats izinIste's tab restore.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Fragment selectedFragment = null;

                        FragmentTransaction transaction = null;
                        if(neredenGeldim==1) {
                            bottomBar.selectTabAtPosition(0,false);
                            selectedFragment = new ScannerFragment();
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container2, selectedFragment);
                        }else if(neredenGeldim==2){
                            bottomBar.selectTabAtPosition(2,false);
                            selectedFragment = new historyFragment();
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container2, selectedFragment);
                        }else if(neredenGeldim==3){
                            bottomBar.selectTabAtPosition(1,false);
                            selectedFragment = new QRGenFragment();
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container2, selectedFragment);
                        }else{
                            bottomBar.selectTabAtPosition(3,false);
                            selectedFragment = new SettingsFragment();
                            transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container2, selectedFragment);
                        }

                        transaction.commitAllowingStateLoss();
                    }catch (Exception e){
                        Log.e("ERROR", e.getMessage());
                        Toast.makeText(MainActivity.this,getString(R.string.occurred_error)+" 182", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a denial, an indefinite Snackbar offers to open this package's
                    // app-details settings in a new task that is kept out of recents.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            Snackbar.make(findViewById(android.R.id.content),
                                    R.string.camera_permission,
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(R.string.enable,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent();
                                                    intent.setAction(
                                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                    startActivity(intent);
                                                }
                                            }).show();
                        }catch (Exception e){
                            Log.e("ERROR", e.getMessage());
                            Toast.makeText(MainActivity.this,getString(R.string.occurred_error)+" 183", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rechecks the camera permission, for example after the user granted it in settings. It
        // also rebuilds the fragment for neredenGeldim, so returning from the generator activity
        // lands on the QR tab.
        izinIste();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The submenu state is not kept across a stop, so the flag is reset to match a freshly
        // built fragment.
        isqrLay=false;
    }

    public void reklamKontrol() {
        if(!sharedPreferences.getBoolean(paket+".maindata.isPremium",false)) {
        try {
            if (reklamSayac >= showAdCount-1) {
                if (mInterstitialAd.isLoaded()) {
                    reklamSayac = -showAdCount;
                    if(reklamSayac>-1) reklamSayac=0;
                    interstitialReady = false;
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
}
