/*
 * Shows one previously generated code in a fragment chosen from the qrType extra, and can share a
 * bitmap as a JPEG image. Sharing runs in a fixed order. QRGenHistoryShare stores the bitmap in a
 * field, and izinIste checks the write-storage permission. paylas then writes that stored bitmap
 * into MediaStore and opens a share chooser. When the permission must first be requested,
 * onRequestPermissionsResult resumes the same flow under request code 102. So the bitmap field has
 * to be set before paylas finally runs.
 */
package com.alvifen.codescanner;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import layout.aztecFragment;
import layout.contactFragment;
import layout.datamatrixFragment;
import layout.eventFragment;
import layout.freeText;
import layout.mailFragment;
import layout.mapsFragment;
import layout.otherFragment;
import layout.pdf417Fragment;
import layout.phoneFragment;
import layout.smsFragment;
import layout.urlFragment;
import layout.wifiFragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class HistoryQRGenActivity extends AppCompatActivity {
    /**
     * Image to share. It is set only by QRGenHistoryShare and read by paylas, possibly after a
     * permission round trip, so it must stay set until then.
     */
    Bitmap bitmap;
    /**
     * Request code passed to requestPermissions. Because it is final and initialised with a
     * constant, it can serve as the case label that routes the result back to the share flow.
     */
    public final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 102;

    /**
     * Saves the stored bitmap as a new MediaStore image and hands its content URI to a share
     * chooser. A failure at any step is caught at the end and reported as a toast instead of
     * sharing.
     */
    private void paylas() {
        try{
            Intent paylas_resim = new Intent(Intent.ACTION_SEND);
            paylas_resim.setType("image/jpeg");
            Date simdikiZaman= new Date();
            // The title becomes "Screenshot-" followed by this formatted time; DATE_ADDED takes
            // the same instant in epoch seconds.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy-HH:mm:ss");
            String zaman = df.format(simdikiZaman.getTime());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Screenshot-"+zaman);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // getTime() returns milliseconds, so dividing by 1000 gives seconds. Integer division
            // drops the remainder; for example, 1999 ms becomes 1.
            values.put(MediaStore.Images.Media.DATE_ADDED,simdikiZaman.getTime() / 1000);
            // Inserting the row creates the media entry and yields the URI that both the write
            // below and the share intent use.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values );
            OutputStream outstream;

            // A failed insert or write ends in error 376 below, so no chooser opens.
            try{
                outstream= getContentResolver().openOutputStream(uri);
                // JPEG at quality 100, the highest setting, is written straight into the new
                // entry's stream. The stream is closed before the URI is shared.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            }catch(Exception e){
                System.err.println(e.toString());
                throw e;
            }

            paylas_resim.putExtra(Intent.EXTRA_STREAM, uri);
            // The user picks the receiving app in the chooser. The image travels as the
            // EXTRA_STREAM URI, matching the image/jpeg type set on the intent.
            startActivity(Intent.createChooser(paylas_resim, "Share Image"));
        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(HistoryQRGenActivity.this, getString(R.string.occurred_error) + " 376", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry point for sharing. The bitmap must be stored before izinIste runs, because paylas may
     * be reached at once or only later from the permission callback, and both paths read the
     * field.
     */
    public void QRGenHistoryShare(Bitmap newBitmap){
        bitmap = newBitmap;
        izinIste();
    }

    /**
     * Shares immediately when the permission is already held. On API 23 and above it requests the
     * permission and leaves the rest to onRequestPermissionsResult. Below API 23 without the
     * permission, nothing further happens.
     */
    public void izinIste(){
        if(ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            paylas();
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so that history_container exists when the fragment
        // transaction below targets it.
        setContentView(R.layout.activity_history_qrgen);

        try{
            Intent intent = getIntent();
            // qrType decides which fragment fills history_container. A value matching none of the
            // branches adds no fragment, leaving the container as the layout defines it.
            String qr_type = intent.getStringExtra("qrType");

            if(qr_type.equals("URL")){
                urlFragment _urlFragment = new urlFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _urlFragment);
                // Every branch sets MainActivity.genMiScanMi to true before commit. The branches
                // differ only in the fragment class they place.
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("PHONE")){
                phoneFragment _phoneFragment = new phoneFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _phoneFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("SMS")){
                smsFragment _smsFragment = new smsFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _smsFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("FREETEXT")){
                freeText _freeTextFragment = new freeText();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _freeTextFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("WIFI")){
                wifiFragment _wifiFragment = new wifiFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _wifiFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("GEO")){
                mapsFragment _mapsFragment = new mapsFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _mapsFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("MAIL")){
                mailFragment _mailFragment = new mailFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _mailFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("VCARD")){
                contactFragment _contactFragment = new contactFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _contactFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("CODEOTHER") || qr_type.equals("CODE39") || qr_type.equals("CODE128") || qr_type.equals("CODABAR") || qr_type.equals("EAN8") || qr_type.equals("EAN13") || qr_type.equals("ITF") || qr_type.equals("UPC-A")){
                otherFragment _otherFragment = new otherFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _otherFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("EVENT")){
                eventFragment _eventFragment = new eventFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _eventFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("AZTEC")){
                aztecFragment _aztecFragment = new aztecFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _aztecFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("DATAMATRIX")){
                datamatrixFragment _datamatrixFragment = new datamatrixFragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _datamatrixFragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }else if(qr_type.equals("PDF-417")){
                pdf417Fragment _pdf417Fragment = new pdf417Fragment();
                FragmentTransaction frTrans = getSupportFragmentManager().beginTransaction();
                frTrans.replace(R.id.history_container, _pdf417Fragment);
                MainActivity.genMiScanMi = true;
                frTrans.commit();
            }
        }catch (Exception e){
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 150", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only this request code is handled; results for any other code pass through the
            // switch untouched.
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    paylas();
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        try{
                            // On refusal, the Snackbar stays until dismissed or acted on, since
                            // LENGTH_INDEFINITE has no timeout. Its action opens this app's system
                            // settings page so the permission can be granted by hand.
                            Snackbar.make(findViewById(android.R.id.content), R.string.write_permission, Snackbar.LENGTH_INDEFINITE).setAction(R.string.enable, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package: scheme with this app's package name selects
                                    // this app's details page in Settings.
                                    Uri uri = Uri.parse("package:" + getPackageName());
                                    intent.setData(uri);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the
                                    // settings screen in its own task. That screen is not kept in
                                    // the history stack once left and is hidden from the recents
                                    // list.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                    return;
                                }
                            }).show();
                        }catch (Exception e){
                            Log.e("ERROR", e.getMessage());
                            Toast.makeText(HistoryQRGenActivity.this, getString(R.string.occurred_error) + " 375", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
    }
}
