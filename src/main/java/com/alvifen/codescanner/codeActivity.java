/*
 * Picks and shows one detail screen for a scanned code, based on the "qrType" string extra of the
 * launching intent, and sets a shared flag in MainActivity when the user backs out. onCreate
 * compares the extra against a fixed set of type names and places the matching fragment into
 * R.id.fragment_container with one committed transaction. Unknown types get otherFragment.
 * onBackPressed turns the static MainActivity.neredenGeldim into the boolean
 * MainActivity.scannerYukle, which other code in MainActivity can read afterwards.
 */
package com.alvifen.codescanner;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import layout.contactFragment;
import layout.eventFragment;
import layout.freeText;
import layout.mailFragment;
import layout.mapsFragment;
import layout.otherFragment;
import layout.phoneFragment;
import layout.smsFragment;
import layout.urlFragment;
import layout.wifiFragment;

//Bu aktivite aldıgımız datalara göre uygun fragmenti yükleyen yapıdır
public class codeActivity extends AppCompatActivity
{
    /**
     * Runs the default back handling first, then sets scannerYukle to true only when neredenGeldim
     * equals 1. Any other value, such as 0 or 2, sets it to false. A failure shows the shared
     * error toast with code 101.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        try
        {
            if(MainActivity.neredenGeldim==1)
                MainActivity.scannerYukle=true;
            else
                MainActivity.scannerYukle=false;
        }
        catch (Exception e)
        {
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 101", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        setTitle(getResources().getString(R.string.app_name));

        try
        {
            // Left unassigned here. Every branch below, including the final else, assigns it,
            // which is what lets the commit after the chain compile.
            FragmentTransaction fragmentTransaction;

            // Each branch reads the extra again and compares it case-sensitively with compareTo,
            // so "url" does not match "URL" and ends in the else branch. A missing extra makes
            // getStringExtra return null, so the first compareTo call throws and the catch turns
            // it into toast code 100 with no fragment shown.
            if(getIntent().getStringExtra("qrType").compareTo("URL") == 0)
            {
                urlFragment fragment = new urlFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("PHONE") == 0)
            {
                phoneFragment fragment = new phoneFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("SMS") == 0)
            {
                smsFragment fragment = new smsFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("FREETEXT") == 0)
            {
                freeText fragment = new freeText();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("WIFI") == 0)
            {
                wifiFragment fragment = new wifiFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("GEO") == 0)
            {
                mapsFragment fragment = new mapsFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("MAIL") == 0)
            {
                mailFragment fragment = new mailFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("VCARD") == 0)
            {
                contactFragment fragment = new contactFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("EVENT") == 0)
            {
                eventFragment fragment = new eventFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else if(getIntent().getStringExtra("qrType").compareTo("CODEOTHER") == 0)
            {
                otherFragment fragment = new otherFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            else
            {
                otherFragment fragment = new otherFragment();

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
            }

            // Commits the single transaction built by whichever branch ran. The replacement is
            // scheduled, not run synchronously inside onCreate.
            fragmentTransaction.commit();
        }
        catch (Exception e)
        {
            // Any exception while choosing or committing the fragment ends here and leaves the
            // container empty. The error text has code 100 appended.
            Log.e("ERROR", e.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.occurred_error) + " 100", Toast.LENGTH_SHORT).show();
        }
    }
}
