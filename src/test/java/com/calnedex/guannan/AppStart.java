/*
 * Boots MainActivity against the seeded stub server and waits until the module tabs have arrived
 * and every pending Volley request is answered. It then lays the whole window out at 1080 by 1920
 * pixels, draws it into a bitmap and saves that as a PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.calnedex.guannan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the server replacement, runs the app (HandApplication, then
 * MainActivity) against it and writes what MainActivity shows to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_modules);
        // Tabs appear only after the configuration answer is handed over on the main looper, so
        // waiting for them keeps the picture from showing an empty screen.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return tabs.getTabCount() > 0;
            }
        });
        View screen = activity.getWindow().getDecorView();
        // Nothing attaches the decor view to a display, so it is measured and laid out by hand at
        // exactly the bitmap's size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity shown in " + png.getAbsolutePath());
    }
}
