/*
 * Starts the activity that the package manager names as the app's launcher entry and lets 500 ms
 * of main-looper time pass. It then saves a PNG of that activity's window. screenshot is public
 * and static so other tests can capture screens the same way.
 */
package com.garratia.drawnanimate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app's launcher activity as Android would and writes a screenshot of it
 * to target/screenshots/start.png. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the launch intent, so whichever activity the manifest
        // marks as the launcher is the one started. asSubclass throws if that class is not an
        // Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Moving the clock 500 ms lets delayed main-thread work queued at startup run before the
        // capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screenshot(activity, "start");
    }

    /**
     * Draws the activity's window into target/screenshots/NAME.png.
     */
    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Uses the size the root view has after layout; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. mkdirs creates the folder when
        // it is missing, and a second shot with the same name overwrites the file.
        File file = new File("screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
