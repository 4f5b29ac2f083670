package com.alvifen.codescanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Shows the generator's two settings as stored and stores a change at once, in the preferences
 * that QRGenActivity reads: the code size (256, 512 or 1024 pixels) and whether back after
 * generating returns to the form.
 */
public class SettingsFragment extends Fragment {

    private String paket = "com.example.codescanner";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        final SharedPreferences sharedPreferences = getContext().getSharedPreferences(paket + ".maindata", Context.MODE_PRIVATE);

        RadioGroup rgPixel = view.findViewById(R.id.rgQRGenPixel);
        int pixel = sharedPreferences.getInt(paket + ".maindata.qrGenPixel", 512);
        // Any stored value other than 256 and 512 means 1024, as QRGenActivity reads it.
        rgPixel.check(pixel == 256 ? R.id.rbPixel256 : pixel == 512 ? R.id.rbPixel512 : R.id.rbPixel1024);
        rgPixel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int secilen = checkedId == R.id.rbPixel256 ? 256 : checkedId == R.id.rbPixel512 ? 512 : 1024;
                sharedPreferences.edit().putInt(paket + ".maindata.qrGenPixel", secilen).apply();
            }
        });

        CheckBox cbBack = view.findViewById(R.id.cbQRGenBack);
        cbBack.setChecked(sharedPreferences.getBoolean(paket + ".maindata.qrGenBack", false));
        cbBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean(paket + ".maindata.qrGenBack", isChecked).apply();
            }
        });
        return view;
    }
}
