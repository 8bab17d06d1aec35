/*
 * Opens the "facelike" tab of CameraActivity under JpegCamera and checks that it starts on the
 * front camera, shows its tip and logs its show event. The openLight control on this tab switches
 * cameras, moving between ids 0 and 1. A photo then goes to the face scan page, saved rotated and
 * mirrored for the front camera.
 */
package com.calbedor.plugin.imgocr.fragment;

import static com.calbedor.plugin.imgocr.fragment.JpegCamera.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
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
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegCamera.class)
public class FaceScoreFragmentTest {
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
    public void switchButtonMovesToNextCameraAndPhotoGoesToFaceScan() throws Exception {
        // EVENTS is static, so it is cleared first to drop events logged by earlier tests.
        UmsAnalytics.EVENTS.clear();
        CameraActivity activity = JpegCamera.start("facelike");
        FaceScoreFragment fragment = JpegCamera.tab(activity, FaceScoreFragment.class);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera
        assertEquals("测测你的颜值适合什么样的车", fragment.tipsView.getText().toString());
        assertTrue(UmsAnalytics.EVENTS.stream().anyMatch(e -> e.kind.equals("showEvent")
                && e.name.equals("car_aide_jjxm_main_coolselect")));

        // On this tab the openLight view acts as the camera switch, not a torch.
        View switchButton = fragment.getView().findViewById(R.id.openLight);
        switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // A second press returns to id 1, so the switch alternates between the two cameras start()
        // registers.
        switchButton.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        fragment.getView().findViewById(R.id.takePhoto).performClick();
        Intent scan = nextStarted(activity);
        assertEquals(ScanImageActivity.FACE, scan.getStringExtra(ScanImageActivity.SCANTYPE));
        // front camera: turned 270 degrees and mirrored, so the landscape top left ends at the portrait bottom right
        assertEquals("BR", JpegCamera.redQuarter(scan.getStringExtra(ScanImageActivity.IMAGEFILEPATH)));
    }
}
