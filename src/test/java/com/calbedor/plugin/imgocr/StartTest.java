/*
 * Checks the launch path inside Robolectric: the application class, that the launcher component is
 * MainActivity, and that the first button found starts an intent with type=car in its data, which
 * the package manager resolves to CameraActivity.
 */
package com.calbedor.plugin.imgocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbedor.plugin.imgocr.activity.CameraActivity;
import com.calbedor.plugin.imgocr.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as the host runs it: the launcher activity under ImgOCRApplication, whose button opens the camera page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensCameraPageForCars() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ImgOCRApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View button = main.findViewById(android.R.id.content);
        // Goes down through first children only, starting from the content frame; a layout whose
        // first Button is not on that path would end in a ClassCastException or a
        // NullPointerException.
        while (!(button instanceof Button)) {
            button = ((ViewGroup) button).getChildAt(0);
        }
        button.performClick();

        // Robolectric records started intents instead of launching them; this takes the oldest one
        // recorded.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("car", opened.getData().getQueryParameter(CameraActivity.TYPE));
        // Resolving through the package manager checks that the manifest routes the intent,
        // whether it names a component or only carries a data link.
        ResolveInfo target = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals(CameraActivity.class.getName(), target.activityInfo.name);
    }
}
