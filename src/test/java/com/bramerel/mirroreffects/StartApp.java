/*
 * Asserts nothing. It follows MainActivity's photo pick into the crop screen and stops early when
 * the crop screen finishes during setup. The -Dphoto property must name a file, and a target
 * directory must already exist for the screenshots to be written.
 */
package com.bramerel.mirroreffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bramerel.mirroreffects.HandCropWithMagnifier.HandCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric through its launcher intent, answers the photo pick with the
 * file named by -Dphoto, and writes a PNG of each screen it opens under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bramerel.mirroreffects");
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        screenshot(main, "main");
        main.findViewById(R.id.pickPhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A missing -Dphoto gives null here, and new File(null) throws a NullPointerException.
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")).getAbsoluteFile());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The photo result leads the main screen to start the crop screen for a result.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        HandCropActivity cropScreen = Robolectric.buildActivity(HandCropActivity.class, crop).setup().get();
        if (cropScreen.isFinishing()) {
            System.out.println("The crop screen closed: the photo could not be opened");
            return;
        }
        screenshot(cropScreen, "crop");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // The decor view covers the whole window, so the PNG includes everything the window draws.
        Bitmap bitmap = Pictures.capture(activity.getWindow().getDecorView());
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + file.getAbsolutePath());
    }
}
