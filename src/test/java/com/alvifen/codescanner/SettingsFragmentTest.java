/*
 * Checks that the settings tab saves the qrGenPixel and qrGenBack choices to preferences, that the
 * next generated code uses the chosen size, and that both choices show again when the tab reopens.
 * One test does this in order: it changes both settings, generates a free-text code, presses back
 * twice, then starts a fresh MainActivity.
 */
package com.alvifen.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets BitmapFactory decode the stored image to its real pixel width.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsFragmentTest extends AppTest {

    @Test
    public void settingsChangeTheGeneratedSizeAndBack() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.bottomSettings);
        assertTrue(((RadioButton) main.findViewById(R.id.rbPixel512)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.cbQRGenBack)).isChecked());
        click(main, R.id.rbPixel256);
        click(main, R.id.cbQRGenBack);
        assertEquals(256, prefs().getInt(PAKET + ".maindata.qrGenPixel", 0));
        assertTrue(prefs().getBoolean(PAKET + ".maindata.qrGenBack", false));

        QRGenActivity activity = generate(form("FREETEXT"), R.id.etFreeTextGen, "small");
        // Column 5 of the newest row holds the encoded image. Decoding it to a width of 256 shows
        // that the pixel setting reached the generator.
        byte[] image = newest(app).getBlob(5);
        assertEquals(256, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        // The first back press goes from the shown image back to the input form without finishing.
        // Only the second press finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.freeTextLay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivQRGenImage).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the stored choice shows again when the tab opens anew
        MainActivity again = startMain();
        click(again, R.id.bottomSettings);
        assertTrue(((RadioButton) again.findViewById(R.id.rbPixel256)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbQRGenBack)).isChecked());
    }
}
