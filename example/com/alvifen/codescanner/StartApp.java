package com.alvifen.codescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way a device would, with Robolectric as the host: grants the camera, shows
 * MainActivity, prints the tab and fragment on screen and writes a picture of it to
 * target/screen.png. Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        View bar = activity.findViewById(R.id.bottomNavigationView);
        View tab = bar.findViewById(R.id.bottombarScanner);
        System.out.println("MainActivity shows tab \"" + ((android.widget.TextView) tab).getText() + "\" selected="
                + tab.isSelected() + ", fragment " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container2).getClass().getSimpleName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
