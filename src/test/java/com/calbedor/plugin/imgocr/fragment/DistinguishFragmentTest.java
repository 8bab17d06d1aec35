/*
 * Drives the AR tab of CameraActivity (type "ar") under the JpegCamera shadow. The first start
 * shows the built-in tip, waits until the config fetched from StubServer replaces it, takes a
 * photo and checks the scan page gets the AR type while the fragment's static params map holds the
 * server's links; a failed scan result then gives a toast. The second start reads the stored
 * config, so its image appears after five seconds and opens its link. The Choreographer stays
 * paused because the tip animation never ends.
 */
package com.calbedor.plugin.imgocr.fragment;

import static com.calbedor.plugin.imgocr.fragment.JpegCamera.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.CameraActivity;
import com.calbedor.plugin.imgocr.activity.ScanImageActivity;
import com.calbedor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegCamera.class)
public class DistinguishFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void photoGoesToArScanWithConfigLinksAndImageLinkOpensAfterFiveSeconds() throws Exception {
        // frames only as the clock moves: the tip cycle never ends, so idling through it would never return
        ShadowChoreographer.setPaused(true);
        CameraActivity activity = JpegCamera.start("ar");
        DistinguishFragment fragment = JpegCamera.tab(activity, DistinguishFragment.class);
        assertEquals("拍摄示例车网信用卡，找福利", fragment.tipsView.getText().toString()); // built-in config
        // Waits until the fetched config's image url replaces the built-in one; the loop gives up
        // silently after about 10 s and the later assertions catch it.
        for (int i = 0; i < 200 && !fragment.distinguishConfig.getImgurl().endsWith("/img/cyan.jpg"); i++) {
            Thread.sleep(50);
            JpegCamera.idle();
        }
        fragment.getView().findViewById(R.id.takePhoto).performClick();
        Intent scan = nextStarted(activity);
        assertEquals(ScanImageActivity.AR_TYPE, scan.getStringExtra(ScanImageActivity.SCANTYPE));
        Map<String, String> links = new LinkedHashMap<>();
        links.put("autohome_bankcard", "autohome://argame/bankcard");
        links.put("logo", "autohome://argame/robot");
        assertEquals(links, DistinguishFragment.params); // the server's config
        // A result code of -99 with no data is treated as no result found and shown as a toast.
        shadowOf(activity).receiveResult(scan, -99, null);
        assertEquals("未找到结果，再试一次吧", ShadowToast.getTextOfLatestToast());

        // next start: the stored config's image slides in after five seconds and opens its link
        fragment = JpegCamera.tab(JpegCamera.start("ar"), DistinguishFragment.class);
        // Reference point for the five-second delay, taken right after the new tab resumes.
        long resumed = SystemClock.uptimeMillis();
        ImageView image = fragment.secretaryView;
        // Waits for the stored image to load into the view.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            JpegCamera.idle();
        }
        int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5);
        // Cyan means a low red channel and a high blue one; the hex value is the failure message.
        assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xFF) < 60 && (pixel & 0xFF) > 180); // cyan.jpg
        // Idles up to 4.9 s after resume; e.g. if loading took 1.2 s, this idles 3.7 s, and the
        // image must still be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + 4900 - SystemClock.uptimeMillis()));
        assertEquals(View.GONE, image.getVisibility());
        // 200 ms more crosses the five-second mark, so the image is now shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        // Read from the fragment's own activity, since this is the second CameraActivity.
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("autohome://argame/robot", opened.getDataString());
    }
}
