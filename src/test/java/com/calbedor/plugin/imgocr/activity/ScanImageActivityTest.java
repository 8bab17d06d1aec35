/*
 * Drives the scan page under Robolectric against a local stub server. Each test writes a synthetic
 * JPEG whose colours differ per case, starts the page with its path and an optional scan type,
 * then pumps the main looper until the page launches another page, shows a dialog or finishes.
 * setUp starts a fresh server and makes background tasks run inline. tearDown stops the server and
 * empties the static DistinguishFragment.params map, so one test's mappings never reach the next.
 * The await helpers both idle the looper and sleep in real time, and request() searches the
 * server's log to check what the page sent.
 */
package com.calbedor.plugin.imgocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.fragment.DistinguishFragment;
import com.calbedor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanImageActivityTest {

    /**
     * RED and GRAY are shared by several tests: a gray picture with a red box goes to the car
     * results, and plain gray is the case where nothing is recognised.
     */
    private static final int RED = Color.rgb(220, 30, 30), GRAY = Color.rgb(128, 128, 128);
    private StubServer server;

    @Before
    public void setUp() {
        // ShadowLog.stream sends Android log output to standard out, so the page's logging shows
        // in the test run.
        server = StubServer.start(); org.robolectric.shadows.ShadowLog.stream = System.out;
        // The picture loads at once; its result waits for the main looper like any post.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
        // The AR test replaces this static map, so it is reset after every test.
        DistinguishFragment.params = new LinkedHashMap<>();
    }

    /** A 320x240 JPEG of colour bg with a box (32,32)-(288,208) of colour box. */
    private File picture(String name, int bg, int box) throws IOException {
        // The bitmap is ARGB_8888 and is saved at quality 100 into the app cache dir. A file of
        // the same name is overwritten, which matters because two tests both create "car".
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(bg);
        Paint paint = new Paint();
        paint.setColor(box);
        new Canvas(bitmap).drawRect(32, 32, 288, 208, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    private File picture(String name, int colour) throws IOException {
        // The box is drawn in the background colour, so the picture is one flat colour.
        return picture(name, colour, colour);
    }

    private ScanImageActivity start(File file, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanImageActivity.class)
                .putExtra(ScanImageActivity.IMAGEFILEPATH, file.getPath());
        // The scan type extra is added only when type is non-null; with null the page falls back
        // to its default scan.
        if (type != null) {
            intent.putExtra(ScanImageActivity.SCANTYPE, type);
        }
        // setup() takes the page through create, start and resume before it is returned.
        return Robolectric.buildActivity(ScanImageActivity.class, intent).setup().get();
    }

    /**
     * Runs main-thread posts until the condition holds, for up to 10 s. The page delays its steps
     * by real elapsed times, so the looper clock moves on at the pace of the real one.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit. Each round moves the looper clock 20 ms and
        // then sleeps 20 ms, so the looper clock and the wall clock stay close.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more so the test fails with "timed out" only when the loop
        // ran out without it holding.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the page starts another page, then returns that intent. */
    private static Intent awaitStarted(ScanImageActivity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued while waiting; get then removes it, so a later
        // getNextStartedActivity sees only newer launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // This returns the latest dialog of any age, so a test expecting a second dialog must call
        // ShadowAlertDialog.reset first.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The first request whose path and query contain text. */
    private StubServer.Request request(String text) {
        for (StubServer.Request r : server.requests()) {
            // Path and query are joined with "?" so a search text can span both, as the
            // /status/500?to= check does. The first match in log order wins, and null is returned
            // when none matches.
            if ((r.path + "?" + r.query).contains(text)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void carPictureOpensResultsWithCarsAndMark() throws Exception {
        ScanImageActivity activity = start(picture("car", GRAY, RED), null);
        View mark = activity.findViewById(R.id.markview);
        // The mark view turning visible shows the box was found. The extra second of looper time
        // lets the page's delayed launch of the results page run.
        await(() -> mark.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCarActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("label", 0));
        RecognizeCarBean data = result.getParcelableExtra("data");
        CarBean car = data.getResult().getCars().get(0).getCar().get(0);
        assertEquals(101, car.getSeries_id());
        // The series configuration of the city joined into the car.
        assertEquals(1, car.getSchematype());
        assertEquals(4, car.getSeriesconfigList().size());
        StubServer.Request config = request("/seriesconfiguration");
        assertEquals("110100", config.params().get("cityid"));
        assertTrue(config.params().get("seriesids").contains("101"));
        // The red box, in preview pixels (the preview is screen wide).
        int w = activity.getResources().getDisplayMetrics().widthPixels, h = 240 * w / 320;
        int[] expected = {w / 10, h * 32 / 240, w * 9 / 10, h * 208 / 240};
        int[] mp = result.getIntArrayExtra("markposition");
        for (int i = 0; i < 4; i++) {
            assertTrue("markposition " + i + ": " + mp[i], Math.abs(expected[i] - mp[i]) <= 3);
        }
        // The results page closes this one by broadcast.
        activity.sendBroadcast(new Intent(ScanImageActivity.PAGE_CLOSE_ACTION));
        // Idling the looper delivers the broadcast before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // An interior picture (label 4) takes the same way to the results page.
        Intent interior = awaitStarted(start(picture("interior", Color.rgb(0, 100, 100)), null));
        assertEquals(4, interior.getIntExtra("label", 0));
        data = interior.getParcelableExtra("data");
        assertEquals(105, data.getResult().getCars().get(0).getCar().get(0).getSeries_id());
    }

    @Test
    public void warningLightAndLogoOpenTheirResultPage() throws Exception {
        ScanImageActivity light = start(picture("light", Color.rgb(240, 200, 20)), null);
        // For these picture types the page opens the result itself and then finishes, with no list
        // page in between.
        Intent page = awaitStarted(light);
        assertEquals(CommBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.app.example/warninglight?id=7", page.getStringExtra("url"));
        assertTrue(light.isFinishing());

        ScanImageActivity logo = start(picture("logo", Color.rgb(150, 20, 200)), null);
        page = awaitStarted(logo);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("autohome://car/brand?brandid=33", page.getDataString());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void unrecognisedOrHttpErrorFallsBackToHotSeries() throws Exception {
        // Nothing recognised (returncode 2001): results page with the hot series.
        Intent page = awaitStarted(start(picture("gray", GRAY), null));
        assertEquals(SearchCarActivity.class.getName(), page.getComponent().getClassName());
        assertNull(page.getParcelableExtra("data"));
        assertEquals(10, page.getParcelableArrayListExtra("hotseries").size());
        assertEquals("\u53bb\u627e\u8f66", page.getStringExtra("emptyContent"));

        // HTTP 500 (error 101): every request goes to /status/500, the original path in the query.
        System.setProperty(StubServer.PROPERTY, server.baseUrl() + "/status/500?to=");
        page = awaitStarted(start(picture("red", RED), null));
        assertEquals(SearchCarActivity.class.getName(), page.getComponent().getClassName());
        // The hot series request also failed, so the page opens with no hotseries extra at all.
        assertFalse(page.hasExtra("hotseries"));
        assertNotNull(request("/status/500?to=/platform/platform_v8.2.0/api/carpictures/series_hot"));
    }

    @Test
    public void unreadableOrTooLargePictureAsksForANewPhoto() throws Exception {
        // Error 103: the camera picture is gone by the time it is uploaded.
        File gone = picture("gone", RED);
        // The task runs first and the file is deleted afterwards, so loading succeeds but the
        // later upload finds no file.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            r.run();
            gone.delete();
        });
        ScanImageActivity activity = start(gone, null);
        AlertDialog dialog = awaitDialog();
        assertEquals("\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u62cd\u91cd\u65b0\u62cd\u6444", shadowOf(dialog).getMessage().toString());
        // The positive button opens CameraActivity with type 1 and closes this page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());

        // Error 104: a picture (JPEG with trailing bytes) larger than the upload limit.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File big = picture("big", RED);
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            // setLength pads the file to 11 MiB (11 × 1024 × 1024 = 11,534,336 bytes) after the
            // JPEG data. The picture still decodes, but the file is over the size the page
            // accepts.
            raf.setLength(11L * 1024 * 1024);
        }
        // Without reset, awaitDialog would return the first dialog at once.
        ShadowAlertDialog.reset();
        start(big, null);
        assertEquals(shadowOf(dialog).getMessage().toString(), shadowOf(awaitDialog()).getMessage().toString());
        // The empty request log shows the size check happens before anything is uploaded.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void noConnectionOrNetworkErrorOffersRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ScanImageActivity activity = start(picture("car", GRAY, RED), null);
        AlertDialog dialog = awaitDialog();
        assertEquals("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5", shadowOf(dialog).getMessage().toString());
        assertTrue(server.requests().isEmpty());
        // Retry once connected: one sweep runs (retry starts it twice) and the request goes out.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // runOneTask runs only the retry's posted task, so the animator count is read before any
        // later post can change it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        await(() -> !server.requests().isEmpty());

        // Error 2 (nothing listens at the server address): the same dialog; cancel closes the page.
        StubServer dead = StubServer.start();
        // A server that was started and then stopped leaves a base URL where nothing listens, so
        // the connection fails.
        dead.stop();
        System.setProperty(StubServer.PROPERTY, dead.baseUrl());
        ShadowAlertDialog.reset();
        activity = start(picture("red", RED), null);
        dialog = awaitDialog();
        assertEquals("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arOpensTheFirstMappedTypeElseSetsScanError() throws Exception {
        // The map keeps insertion order. The page opens the bankcard link even though logo was put
        // first, so the choice depends on the answer as well as the map.
        DistinguishFragment.params = new LinkedHashMap<>();
        DistinguishFragment.params.put("logo", "autohome://argame/robot");
        DistinguishFragment.params.put("autohome_bankcard", "autohome://argame/bankcard");
        ScanImageActivity card = start(picture("card", Color.rgb(20, 200, 210)), ScanImageActivity.AR_TYPE);
        Intent link = awaitStarted(card);
        assertEquals("autohome://argame/bankcard", link.getDataString());
        assertTrue(card.isFinishing());

        ScanImageActivity none = start(picture("none", GRAY), ScanImageActivity.AR_TYPE);
        await(none::isFinishing);
        // When no mapped type matches, the page finishes with SCAN_ERROR as its result and opens
        // nothing.
        assertEquals(ScanImageActivity.SCAN_ERROR, shadowOf(none).getResultCode());
        assertNull(shadowOf(none).getNextStartedActivity());

        // An answer that arrives in the background opens its link when the page comes back.
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        RunningAppProcessInfo app = new RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // IMPORTANCE_CACHED makes the app process look backgrounded, so the page holds the answer
        // instead of opening it.
        app.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        am.setProcesses(Collections.singletonList(app));
        int sent = server.requests().size();
        ActivityController<ScanImageActivity> controller = Robolectric.buildActivity(ScanImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanImageActivity.class)
                        .putExtra(ScanImageActivity.IMAGEFILEPATH, picture("card", Color.rgb(20, 200, 210)).getPath())
                        .putExtra(ScanImageActivity.SCANTYPE, ScanImageActivity.AR_TYPE)).setup();
        // The answer is in once the request's worker thread has ended; then the sweep time runs out.
        await(() -> server.requests().size() > sent && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("AHNet-")));
        // Three more seconds let any timed step run; the page must still be open and must have
        // started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        app.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        am.setProcesses(Collections.singletonList(app));
        // Pausing and resuming, now in the foreground, makes the page open the answer it held and
        // then finish.
        controller.pause().resume();
        assertEquals("autohome://argame/bankcard", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void faceOpensTheMatchedLinkAndDeletesTheCameraPicture() throws Exception {
        File orange = picture("orange", Color.rgb(250, 140, 40));
        Intent page = awaitStarted(start(orange, ScanImageActivity.FACE));
        assertEquals(CommBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.app.example/face?star=1", page.getStringExtra("url"));
        // A matched face deletes the picture file, so the file no longer exists.
        assertFalse(orange.exists());

        page = awaitStarted(start(picture("pink", Color.rgb(250, 150, 200)), ScanImageActivity.FACE));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("autohome://car/seriesmain?seriesid=103", page.getDataString());

        ScanImageActivity none = start(picture("noface", GRAY), ScanImageActivity.FACE);
        await(none::isFinishing);
        // When no face is found the page shows a toast and finishes without opening anything.
        assertEquals("\u672a\u8bc6\u522b\u5230\u4eba\u8138\uff0c\u518d\u8bd5\u4e00\u6b21\u5427", ShadowToast.getTextOfLatestToast());
    }
}
