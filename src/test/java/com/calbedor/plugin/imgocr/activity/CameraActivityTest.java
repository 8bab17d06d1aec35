/*
 * Drives CameraActivity under Robolectric. Before each test StubServer is started and the recorded
 * analytics events are cleared. The tests cover how a link or an extra picks the tab, how QR codes
 * from the album or from camera frames lead to the next page, how scanned text is turned into a
 * link, and the permission flow through PermissionActivity. Camera.open is shadowed by LastCamera,
 * so a test can push preview frames into the camera the page opened. Decoding finishes off the
 * main thread, so nextStarted keeps draining the main looper until a started intent appears.
 */
package com.calbedor.plugin.imgocr.activity;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.calbedor.business.permission.PermissionActivity;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.fragment.CaptureFragment;
import com.calbedor.stubserver.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Native graphics mode gives Bitmap real pixels, so setPixel and compress produce a PNG the page
 * can decode; the LastCamera shadow applies to every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.LastCamera.class)
public class CameraActivityTest {

    /** Keeps the camera the page opened, to feed it preview frames. */
    @Implements(Camera.class)
    public static class LastCamera extends ShadowCamera {
        /**
         * Static and shared by all tests; it holds the camera from the latest open, so it is only
         * meaningful after a page has opened its camera in the same test.
         */
        static Camera last;

        @Implementation
        protected static Camera open() {
            // The assignment expression records the camera and returns it in one step.
            return last = ShadowCamera.open(0);
        }
    }

    /**
     * The three permissions are always granted or denied together. Their order matches the result
     * arrays in permissionBranches, where 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
     */
    private static final String[] ALL = {CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Clearing the list means each test sees only the events it produced itself.
        UmsAnalytics.EVENTS.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private CameraActivity create(Intent intent) {
        // Only the create step of the lifecycle runs here, while the QR tests use setup for the
        // full sequence up to a visible window.
        return Robolectric.buildActivity(CameraActivity.class, intent).create().get();
    }

    /** Opens the link as the system does: the activity the package manager resolves it to. */
    private CameraActivity open(String url) throws Exception {
        // Using the url as the assertion message names the link that the manifest failed to route.
        ResolveInfo info = app.getPackageManager().resolveActivity(link(url), 0);
        assertNotNull(url, info);
        return (CameraActivity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), link(url)).create().get();
    }

    private static String tab(Activity activity) {
        // The current tab's label is read from the TextView with id close.
        return ((TextView) activity.findViewById(R.id.close)).getText().toString();
    }

    private static BitMatrix qr(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private static void idle() {
        // Runs every task waiting on the main looper, including results posted back from other
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 10 s) for the decode thread's result to start the next page. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Each round drains the main looper before checking, so a decode result posted from
        // another thread gets the chance to start its activity; after the last round the method
        // returns null.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void click(int button) {
        // Acts on the newest dialog only, then idles so that whatever the click posts, such as
        // starting the permission page, has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The permission page the request opened, answered by the system's current state. */
    private static PermissionActivity answer(Activity from) {
        // Taking the next started intent removes it, so each permission request can be answered
        // once.
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        // The page is built from the captured intent, so it gets whatever extras the camera page
        // put on its request.
        return Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
    }

    @Test
    public void albumQrCodeFromLinkOpensItsLink() throws Exception {
        // With every permission already granted, no permission dialog stands in front of the page.
        shadowOf(app).grantPermissions(ALL);
        Intent intent = link("autohome://imgocr/camera?type=qrcode");
        assertEquals(CameraActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        assertEquals("扫码", tab(activity));
        // The scan tab hosts a CaptureFragment in fl_zxing_container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container)
                instanceof CaptureFragment);

        activity.findViewById(R.id.album).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        String target = "autohome://car/seriesmain?seriesid=66";
        // A 300x300 module matrix, quiet zone included; every cell below is written as opaque
        // black or opaque white.
        BitMatrix m = qr(target, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's Uri to the page as if the chooser had returned it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent opened = nextStarted(activity);
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Decoded text that is already a link is opened as it is, with ACTION_VIEW.
        assertEquals(target, opened.getDataString());
    }

    @Test
    public void cameraFrameAndScannedContentRules() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        // setup brings the page up far enough to open its camera, which fills LastCamera.last.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                link("autohome://openscan")).setup().get();
        // a preview frame (NV21) holding an http link whose jumpurl is an app link
        Camera.Size size = LastCamera.last.getParameters().getPreviewSize();
        // NV21 is width * height luma bytes followed by half as many interleaved chroma bytes; a
        // 640x480 preview, for example, needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xFF);
        // Luma 0xFF with neutral chroma (128) makes a plain white frame to draw the code on.
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        BitMatrix m = qr("https://m.app.example/scan?jumpurl=autohome%3A%2F%2Farticle%3Fid%3D7", 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                if (m.get(x, y)) {
                    // Dark modules get luma 0 at an offset of 40 across and 20 down; this assumes
                    // a preview at least 280 wide and 260 tall, or the rows would wrap or overrun.
                    nv21[(y + 20) * size.width + x + 40] = 0;
                }
            }
        }
        // Hands the frame to the preview callback the page registered, as a real camera would.
        shadowOf(LastCamera.last).invokePreviewCallback(nv21);
        // What opens is the link given in the http link's jumpurl parameter, with its
        // percent-encoding undone.
        assertEquals("autohome://article?id=7", nextStarted(activity).getDataString());

        activity.goSchemeJump("https://m.app.example/a?b=1");
        // An http(s) link without jumpurl is percent-encoded and passed as the url parameter of
        // the in-app browser link.
        assertEquals("autohome://insidebrowser?url=https%3A%2F%2Fm.app.example%2Fa%3Fb%3D1",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.goSchemeJump("plain text");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Plain text starts nothing and leaves the page open.
        assertFalse(activity.isFinishing());
        String ab = "{\"abtest\":\"home\",\"version\":\"B\"}";
        activity.goSchemeJump(ab);
        // JSON with an abtest key goes into the json parameter without encoding, and the page then
        // finishes.
        assertEquals("autohome://abtest/switchversion?json=" + ab,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabFromLinkOrExtraAndSwitching() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        // Each pair is a link and the tab label it should select; a camera link without a type
        // shows the same tab as type=car.
        String[][] cases = {{"autohome://imgocr/camera?type=qrcode", "扫码"}, {"autohome://imgocr/camera?type=car", "汽车"},
                {"autohome://imgocr/camera?type=ar", "信用卡"}, {"autohome://imgocr/camera?type=facelike", "颜选"},
                {"autohome://imgocr/camera", "汽车"}, {"autohome://openscan", "扫码"}};
        for (String[] c : cases) {
            // The link is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], tab(open(c[0])));
        }
        // The integer extra type = 3 selects the same tab as type=facelike.
        assertEquals("颜选", tab(create(new Intent(app, CameraActivity.class).putExtra("type", 3))));
        CameraActivity activity = create(new Intent(app, CameraActivity.class));
        assertEquals("汽车", tab(activity));
        // The page records its page-view event when it is created.
        assertEquals("imgocr_camera_page", UmsAnalytics.EVENTS.get(UmsAnalytics.EVENTS.size() - 1).name);

        // This first click comes right after creation and changes nothing, so the page counts its
        // own start as the last switch.
        activity.findViewById(R.id.imgocr_btn_distinguish).performClick();
        assertEquals("汽车", tab(activity)); // within 1.5 s of the last switch
        Thread.sleep(1600); // the page reads System.currentTimeMillis
        activity.findViewById(R.id.imgocr_btn_distinguish).performClick();
        // After the wait the switch goes through, to the tab that type=ar selects.
        assertEquals("信用卡", tab(activity));

        activity.sendBroadcast(new Intent(ScanImageActivity.PAGE_CLOSE_ACTION));
        // Idling delivers the broadcast to the receiver the page registered.
        idle();
        assertTrue(activity.isFinishing());
        CameraActivity other = create(link("autohome://openscan"));
        other.findViewById(R.id.close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void permissionBranches() {
        // rationale names the tab; refusing it closes the page
        CameraActivity refused = create(link("autohome://imgocr/camera?type=ar"));
        // No permissions are granted yet in this test, so creating the page shows the rationale
        // dialog, whose message names the requested tab.
        assertTrue(dialogMessage().contains("信用卡"));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());

        // agreeing asks the system; granted opens the page
        CameraActivity granted = create(link("autohome://imgocr/camera?type=facelike"));
        // Agreeing starts PermissionActivity instead of asking in place.
        click(AlertDialog.BUTTON_POSITIVE);
        PermissionActivity page = answer(granted);
        shadowOf(app).grantPermissions(ALL);
        // new int[3] is all zeros, that is, PERMISSION_GRANTED for each of the three.
        page.onRequestPermissionsResult(1, ALL, new int[3]);
        assertTrue(page.isFinishing());
        // The tab shows only once the grant has come back.
        assertEquals("颜选", tab(granted));
        assertFalse(granted.isFinishing());

        // denied but the system would still ask: the page closes
        shadowOf(app).denyPermissions(ALL);
        // When the rationale may still be shown, the system can ask again, so a denial just closes
        // the page.
        for (String p : ALL) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        CameraActivity denied = create(link("autohome://openscan"));
        click(AlertDialog.BUTTON_POSITIVE);
        answer(denied).onRequestPermissionsResult(1, ALL, new int[]{-1, -1, -1});
        assertTrue(denied.isFinishing());

        // always denied: the settings dialog, then the app's settings page, back with the permissions granted
        for (String p : ALL) {
            // No rationale together with a denial reads as a permanent refusal: the page stays
            // open and offers the settings page.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        }
        CameraActivity always = create(link("autohome://openscan"));
        click(AlertDialog.BUTTON_POSITIVE);
        answer(always).onRequestPermissionsResult(1, ALL, new int[]{-1, -1, -1});
        assertFalse(always.isFinishing());
        assertTrue(dialogMessage().contains("永久禁止"));
        click(AlertDialog.BUTTON_POSITIVE);
        PermissionActivity settings = answer(always);
        // The settings page is started for a result, with ACTION_APPLICATION_DETAILS_SETTINGS.
        Intent settingsPage = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        shadowOf(app).grantPermissions(ALL);
        // The settings page's result is RESULT_CANCELED, yet the tab opens, because the page
        // decides on the permissions granted by then and not on the result code.
        shadowOf(settings).receiveResult(settingsPage, Activity.RESULT_CANCELED, null);
        assertEquals("扫码", tab(always));
        assertFalse(always.isFinishing());
    }
}
