/*
 * Runs the app start as a plain program: main runs the nested Run test through JUnitCore, prints
 * each failure's trace and exits 0 on success, 1 otherwise. Run launches MainActivity with no
 * intent and opens the screen it starts. It waits for at least one row, prints the action bar
 * title, the subtitle and each row, and draws the window to a PNG file. AppTestRunner supplies the
 * backend server and the cleanup after the test.
 */
package com.obvatia.winkal.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obvatia.testing.AppTestRunner;
import com.obvatia.testing.Await;
import com.obvatia.winkal.android.entities.UserContent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the backend stand-in, then the app through its manifest in
 * Robolectric, as the system starts it; prints what the content list shows and draws it to
 * target/winkal-start.png.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            final Intent[] started = new Intent[1];
            // MainActivity starts the list screen asynchronously, so the looper is turned until a
            // started intent shows up. That intent then builds the list activity.
            Await.until(() -> (started[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
            final UserContentListActivity list = Robolectric.buildActivity(UserContentListActivity.class, started[0]).setup().get();
            Await.until(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);

            System.out.println("Title: " + list.getActionBar().getTitle());
            System.out.println("Subtitle: " + list.getActionBar().getSubtitle());
            for (int i = 0; i < list.getListAdapter().getCount(); i++) {
                Object item = list.getListAdapter().getItem(i);
                // Rows holding anything other than UserContent are printed through their toString.
                System.out.println("Row " + (i + 1) + ": " + (item instanceof UserContent ? ((UserContent) item).getTitle() : item));
            }

            View screen = list.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and
            // alpha.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/winkal-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored. The try block closes the file
                // even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        }
    }
}
