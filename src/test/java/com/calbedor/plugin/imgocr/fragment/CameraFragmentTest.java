/*
 * Drives the camera tab of CameraActivity opened with type "car", with JpegCamera shadowing Camera
 * so the shutter returns a synthetic 1600x1200 JPEG. Native graphics mode makes bitmap decoding,
 * rotation and compression work on real pixels, which the saved-file checks depend on. Saving runs
 * off the main thread, so nextStarted and waitToast poll while idling the main looper. The first
 * test follows the shutter to a saved, rotated file and the scan page, then an album pick through
 * the directory picker; the second covers torch rules, tap focus and two save failures.
 */
package com.calbedor.plugin.imgocr.fragment;

import static com.calbedor.plugin.imgocr.fragment.JpegCamera.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.CameraActivity;
import com.calbedor.plugin.imgocr.activity.ScanImageActivity;
import com.calbedor.plugin.imgocr.util.ImgOCRFileUtils;
import com.calbedor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegCamera.class)
public class CameraFragmentTest {
    /**
     * A fresh StubServer per test serves the camera-tips and troublelight requests the tab makes.
     */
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
    public void shutterSavesRotatedPhotoAndAlbumPickOpensScanPage() throws Exception {
        CameraActivity activity = JpegCamera.start("car");
        View root = JpegCamera.tab(activity, CameraFragment.class).getView();
        // the shooting tip of the (built-in) camera-tips config, refreshed from the server
        assertEquals("可以识别外观、故障灯、车标和内饰", ((TextView) root.findViewById(R.id.tv_tip)).getText().toString());

        root.findViewById(R.id.takePhoto).performClick();
        // Waits for the save thread's result to start the scan page, failing after about 10 s.
        Intent scan = nextStarted(activity);
        assertEquals(ScanImageActivity.class.getName(), scan.getComponent().getClassName());
        File photo = new File(scan.getStringExtra(ScanImageActivity.IMAGEFILEPATH));
        // The photo lands in an "imgocr" folder directly under the utility's root directory.
        assertEquals(new File(ImgOCRFileUtils.getRootDirectoryPath(), "imgocr"), photo.getParentFile());
        // The noisy source JPEG is large, so this upper bound checks that saving shrinks the file
        // to 200 KB at most.
        assertTrue(photo.length() > 0 && photo.length() <= 200 * 1024);
        // back camera, preview turned 90 degrees: landscape top-left ends at the portrait top right
        assertEquals("TR", JpegCamera.redQuarter(photo.getPath()));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/troublelight")));

        // The same quarter JPEG written under DCIM/a becomes the only picture the directory picker
        // can list.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a/car.jpg");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), JpegCamera.jpeg);
        root.findViewById(R.id.lookPictureIv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The album button starts the picker for result with request code 2001, which the
        // receiveResult call below must match.
        assertEquals(2001, pick.requestCode);
        // The picker is built from the exact intent the fragment started, so it sees the same
        // extras.
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        // Clicking row 0 makes the picker set its result; receiveResult feeds that code and intent
        // back into the camera activity, which then starts the scan page.
        list.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(picture.getPath(), album.getStringExtra(ScanImageActivity.IMAGEFILEPATH));
        // The album flag tells the scan page the path came from the picker rather than the
        // shutter.
        assertTrue(album.getBooleanExtra(ScanImageActivity.ISFROMALUM, false));
    }

    @Test
    public void torchFocusAndSaveRules() throws Exception {
        CameraActivity activity = JpegCamera.start("car");
        CameraFragment fragment = JpegCamera.tab(activity, CameraFragment.class);
        ImageView light = (ImageView) fragment.getView().findViewById(R.id.openLight);
        Camera.Parameters params = fragment.cameraInst.getParameters();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
        assertEquals(R.drawable.camera_flash_on, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertEquals(R.drawable.camera_flash_off, shadowOf(light.getDrawable()).getCreatedFromResId());
        // on only from off, and only when FLASH_MODE_ON is listed
        params.set("flash-mode-values", "off,torch");
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        // Here "on" is listed but the mode is auto, not off, so the click changes nothing.
        params.set("flash-mode-values", "auto,on,off");
        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, params.getFlashMode());
        // With no supported list at all, the click shows the open-flash error toast instead.
        params.remove("flash-mode-values");
        light.performClick();
        assertEquals(activity.getString(R.string.open_flight_error), ShadowToast.getTextOfLatestToast());

        // tap focus: the focus thread asks the camera to focus; success sets the camera up again (auto focus)
        Camera camera = fragment.cameraInst;
        View surface = fragment.getView().findViewById(R.id.my_surfaceView);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.performClick();
        // The click alone does not change the focus mode; only the focus callback below does.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, params.getFocusMode());
        // Polls up to 100 × 50 ms for the focus thread's autoFocus request, since invoking the
        // callback earlier would have nothing to deliver to.
        for (int i = 0; i < 100 && !shadowOf(camera).hasRequestedAutoFocus(); i++) {
            Thread.sleep(50);
        }
        // Reports a successful focus, after which the fragment sets the camera up again in auto
        // focus mode.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, params.getFocusMode());

        // a picture that does not decode, then no storage: a toast each, no scan page
        View shutter = fragment.getView().findViewById(R.id.takePhoto);
        // An empty byte array cannot decode as a picture, so saving ends in the save-failure
        // toast.
        JpegCamera.jpeg = new byte[0];
        shutter.performClick();
        waitToast("保存图片失败");
        // With storage removed, the next shutter press gets the no-storage toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shutter.performClick();
        waitToast("未检测到内存卡");
        // Neither failed press may have started a scan page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Polls up to 200 × 50 ms, idling one frame each round so a toast posted from the save thread
     * gets shown.
     */
    private static void waitToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            JpegCamera.idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
