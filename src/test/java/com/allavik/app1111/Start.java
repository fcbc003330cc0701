package com.allavik.app1111;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.allavik.app1111.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: MainActivity in Robolectric against the feed server on the sample data. The
 * property "section" (0..5, a drawer row) picks the section, opened through the drawer as a user
 * would. Prints the texts on screen and writes target/screen-SECTION.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FeedHarness.server();
        // Set with -Dsection. The default 0 is the section shown at start, so no drawer tap is
        // made.
        int section = Integer.getInteger("section", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fixed waits rather than a condition, since what loads differs per section.
        FeedHarness.settle(1500);
        if (section != 0) {
            FeedHarness.openSection(activity, section);
            FeedHarness.settle(2500);
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getTitle() + " ----");
        System.out.print(FeedHarness.texts(window));
        // Needs the laid-out window size. Native graphics mode is what makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + section + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- wrote target/screen-" + section + ".png");
    }
}
