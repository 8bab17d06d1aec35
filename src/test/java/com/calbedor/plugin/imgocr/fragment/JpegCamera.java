/*
 * A Camera shadow plus helpers the camera tab tests share. start grants permissions, mounts
 * storage, registers a back camera (id 0, 90°) and a front one (id 1, 270°), resets jpeg to a
 * fresh quarter picture and opens CameraActivity through a deep link naming the tab type. The
 * shadow's takePicture hands jpeg straight to the picture callback, so tests can swap jpeg to
 * steer what the tab saves. nextStarted and idle drive the main looper while the save thread
 * works, and redQuarter reads the saved file back to tell how it was rotated.
 */
package com.calbedor.plugin.imgocr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Random;

/** Camera shadow of the camera tab tests: takePicture hands over {@link #jpeg}. Plus the tabs' common steps. */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {
    /**
     * Static state shared by the shadow and the tests; every start() resets it, so a swapped value
     * lasts only until the next start.
     */
    static byte[] jpeg;
    /**
     * The Camera being shadowed, handed back to the picture callback as its camera argument.
     */
    @RealObject
    Camera real;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback cb) {
        // Calls back synchronously on the caller's thread; the shutter and raw callbacks are never
        // called.
        cb.onPictureTaken(jpeg, real);
    }

    /** 1600x1200 landscape: solid red top-left quarter, the rest green/blue noise (never red), large as JPEG. */
    static byte[] quarterJpeg() {
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same bytes on every run.
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) {
                // Noise pixels have red 0 and random green and blue from the 16-bit value, so
                // redQuarter never counts them as red.
                b.setPixel(x, y, x < 800 && y < 600 ? 0xFFFF0000 : 0xFF000000 | random.nextInt(0x10000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** CameraActivity on the tab of the link's type: permissions granted, storage mounted, back (0) and front (1) cameras. */
    static CameraActivity start(String type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Facing 0 and 1 match Camera.CameraInfo's back and front constants.
        for (int i = 0; i < 2; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = i;
            info.orientation = i == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(i, info);
        }
        jpeg = quarterJpeg();
        // The type query parameter selects which tab the activity shows.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://imgocr/camera?type=" + type));
        return Robolectric.buildActivity(CameraActivity.class, link).setup().get();
    }

    static <T> T tab(CameraActivity activity, Class<T> type) {
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);
        // Requires the exact class, so a subclass or a different tab fails here.
        assertEquals(type, f.getClass());
        return type.cast(f);
    }

    /** Runs the main looper one frame on (a paused Choreographer's traversal barrier holds posts until a frame). */
    static void idle() {
        // 16 ms is about one frame at 60 Hz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Waits (at most 10 s) for the save thread's result to start the next page. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 200 rounds with 50 ms sleeps give about 10 s; idling before each check lets a posted
        // page start run.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        // The latest toast in the message usually shows why saving failed.
        throw new AssertionError("no page started, toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Which quarter of the saved picture is red: "TL", "TR", "BL" or "BR"; also checks it is portrait. */
    static String redQuarter(String path) {
        Bitmap b = BitmapFactory.decodeFile(path);
        // Checks a 3:4 portrait shape within 8; e.g. 1200x1600 gives 4800 on both sides.
        assertTrue(Math.abs(b.getWidth() * 4 - b.getHeight() * 3) <= 8);
        String red = "";
        for (String q : new String[]{"TL", "TR", "BL", "BR"}) {
            // Samples the centre of each quarter; for 1200x1600, TR is read at (900, 400).
            int p = b.getPixel(q.charAt(1) == 'L' ? b.getWidth() / 4 : b.getWidth() * 3 / 4,
                    q.charAt(0) == 'T' ? b.getHeight() / 4 : b.getHeight() * 3 / 4);
            // Red means red channel above 200 and green below 60; blue is ignored. Several matches
            // concatenate, and none returns an empty string.
            if ((p >> 16 & 0xFF) > 200 && (p >> 8 & 0xFF) < 60) {
                red += q;
            }
        }
        return red;
    }
}
