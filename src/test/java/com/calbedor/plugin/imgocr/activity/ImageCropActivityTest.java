/*
 * Tests the crop page, ImageCropActivity, and its round trip with SearchCarActivity under
 * Robolectric. The tests cover where the crop rectangle starts, how drags move and clamp it, the
 * comma-separated ratio string the page returns, and how the results page sends a confirmed crop
 * for recognition and handles network failures. Before each test StubServer is started, the crop
 * page's remembered rectangle is cleared and a 640x480 JPEG with a red left half and a blue right
 * half is written. The helpers open the page, inject touches into the ImageCropView, and poll the
 * main looper for answers that arrive asynchronously.
 */
package com.calbedor.plugin.imgocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.PositionBean;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.servant.RecognizeCarServant;
import com.calbedor.plugin.imgocr.view.ImageCropView;
import com.calbedor.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;

/**
 * Native graphics mode makes the drawn colours real, so the JPEG carries them to the page and to
 * the upload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {
    private StubServer server;
    private String path;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clears the last confirmed rectangle, which otherwise carries over between openings of
        // the page (see startRectanglesAndClamping).
        ImageCropActivity.clearnData();
        // 640x480: left half red, right half blue
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(220, 30, 30));
        // The clip limits the second drawColor to x 320..640, so only the right half turns blue.
        canvas.clipRect(320, 0, 640, 480);
        canvas.drawColor(Color.rgb(30, 60, 220));
        // A temporary file whose path reaches the page through the imagefilepath extra.
        File file = File.createTempFile("crop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        path = file.getPath();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 50 ms, draining the main looper each time; the final assertTrue
        // fails without a message if the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static ImageCropActivity open(Intent intent) {
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // The idle runs what the page posted while it was set up, before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent cropIntent(String path, int[] mark) {
        Intent intent = new Intent().putExtra("imagefilepath", path);
        // markposition is optional; without it the page starts from the default or remembered
        // rectangle.
        return mark == null ? intent : intent.putExtra("markposition", mark);
    }

    private static Rect crop(Activity activity) {
        // Reads a copy of the view's current crop rectangle, in view coordinates.
        return ((ImageCropView) activity.findViewById(R.id.cropimage)).getCropPosition().mDrawableFloat;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with metaState 0; it is recycled right after dispatch, so a
        // receiver must not keep it.
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags from (x, y) by (dx, dy); the bottom bar is hidden while the finger is down. */
    private static void drag(Activity activity, float x, float y, float dx, float dy) {
        // A single MOVE applies the whole (dx, dy) in one dragBy step. The bar checks show that
        // the page hides the bottom bar on cropBegin and shows it again on cropEnd.
        View view = activity.findViewById(R.id.cropimage);
        View bar = activity.findViewById(R.id.ll_bottombtn);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        assertEquals(View.GONE, bar.getVisibility());
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    private static String ok(Activity activity) {
        // Confirming must set RESULT_OK and finish the page; the ratios come back in the
        // cropPosition extra.
        activity.findViewById(R.id.btn_ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        return shadow.getResultIntent().getStringExtra("cropPosition");
    }

    @Test
    public void cropFromThumbnailRecognisesTheCropAgain() throws Exception {
        // the picture as the scan page uploads it (the whole picture matches no car)
        final String[] imgUrl = new String[1];
        // Uploads the picture through the same servant the scan page uses; StubServer's answer
        // carries the img_url that the later request should reuse.
        new RecognizeCarServant().getRequestParams(path, null, null, new ResponseListener<RecognizeCarBean>() {
            @Override
            public void onReceiveData(RecognizeCarBean bean, EDataFrom from, Object tag) {
                imgUrl[0] = bean.getResult().getImg_url();
            }
        });
        await(() -> imgUrl[0] != null);
        // The built answer lists two series and carries the uploaded img_url, so the request for
        // the cropped part can be checked against it.
        String json = "{\"returncode\":0,\"result\":{\"label\":1,\"img_url\":\"" + imgUrl[0] + "\",\"cars\":[{\"pvid\":\"pv1\",\"car\":["
                + "{\"series_id\":103,\"series_name\":\"白车\"},{\"series_id\":104,\"series_name\":\"黑车\"}]}]}}";
        Intent intent = new Intent().putExtra("data", new Gson().fromJson(json, RecognizeCarBean.class))
                .putExtra("imagefilepath", path).putExtra("markposition", new int[]{0, 0, 160, 120});
        final SearchCarActivity results = Robolectric.buildActivity(SearchCarActivity.class, intent).setup().get();
        final TextView count = (TextView) results.findViewById(R.id.tv_searchresult);
        // The count label reflects the two series in the built answer.
        assertEquals("搜到2个相关结果", count.getText().toString());

        results.findViewById(R.id.iv_thumbPic).performClick();
        // Tapping the thumbnail starts the crop page for a result; the test replays that intent
        // into a real page.
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageCropActivity crop = open(started.intent);
        // the picture fills the width; the mark (preview pixels, preview as wide as the screen) sits on its top-left quarter
        int top = (crop.findViewById(R.id.cropimage).getHeight() - 240) / 2;
        // The 640x480 picture is shown at 320x240, and the mark {0, 0, 160, 120} maps with k = 1
        // onto the shown picture's top-left quarter.
        assertEquals(new Rect(0, top, 160, top + 120), crop(crop));
        // move the rectangle to the right half's top, then stretch its bottom edge down
        drag(crop, 80, top + 60, 160, 0);
        // The first drag grabbed the centre (80, top + 60) and moved the rectangle by 160 to x
        // 160..320, exactly at the picture's right edge. The point (240, top + 120) then lies on
        // its bottom edge, away from the sides, so this drag moves only the bottom down by 60, to
        // top + 180.
        drag(crop, 240, top + 120, 0, 60);
        assertEquals(new Rect(160, top, 320, top + 180), crop(crop));
        String position = ok(crop);
        DecimalFormat df = new DecimalFormat("0.0000");
        // The ratios are relative to the 320x240 shown picture: 160/320, 0/240, 320/320 and
        // 180/240, each printed with four decimals.
        assertEquals("0.5000,0.0000,1.0000,0.7500", position);

        // the results page sends the crop for recognition and lists the new answer (the crop is blue)
        shadowOf(results).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // One more series from the crop's recognition makes the count three.
        await(() -> "搜到3个相关结果".equals(count.getText().toString()));
        StubServer.Request request = null;
        for (StubServer.Request r : server.requests()) {
            // The loop keeps the last matching request, so a retry would be the one checked.
            if (r.path.endsWith("recognize/jpegfilefromapp")) request = r;
        }
        // The request carries the earlier upload's img_url and exactly the ratio string the crop
        // page returned.
        assertEquals(imgUrl[0], request.params().get("img_url"));
        assertEquals(position, request.params().get("position"));
        // The new row's brand name comes from StubServer's answer for the blue crop.
        await(() -> {
            View row = results.findViewById(R.id.tv_brandname);
            return row != null && "蓝色示例SUV".equals(((TextView) row).getText().toString());
        });
    }

    @Test
    public void ratiosAreTheRectangleOnTheShownPicture() throws Exception {
        // a tall album picture (a phone screenshot) is centred across; the 640x480 one is letterboxed
        Bitmap tall = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        // A 1080x2340 picture is narrower in proportion than the view, so it is bordered on the
        // sides, while 640x480 is bordered above and below.
        tall.eraseColor(Color.GRAY);
        File file = File.createTempFile("tall", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            tall.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        DecimalFormat df = new DecimalFormat("0.0000");
        for (String picture : new String[]{path, file.getPath()}) {
            ImageCropActivity.clearnData();
            // Without a mark the page starts from the centred default rectangle cut to the shown
            // picture.
            ImageCropActivity crop = open(cropIntent(picture, null));
            Rect f = crop(crop);
            // Grabbing the bottom-right corner selects RIGHT|BOTTOM, so this drag shrinks the
            // rectangle.
            drag(crop, f.right, f.bottom, -31, -23);
            f = crop(crop);
            // The centre lies inside and away from the edge bands, so this drag moves the
            // rectangle.
            drag(crop, f.centerX(), f.centerY(), 7, 9);
            f = crop(crop);
            PositionBean s = ((ImageCropView) crop.findViewById(R.id.cropimage)).getCropPosition();
            // The shown picture is offset from the view's corner, which proves the ratios use the
            // picture's edges and not the view's.
            assertTrue(s.mtop > 0 || s.mleft > 0);
            double w = s.mright - s.mleft, h = s.mbottom - s.mtop;
            // The expected ratios are rounded with DecimalFormat's default half-even mode, so the
            // page must produce exactly the same digits.
            assertEquals(df.format((f.left - s.mleft) / w) + "," + df.format((f.top - s.mtop) / h) + ","
                    + df.format((f.right - s.mleft) / w) + "," + df.format((f.bottom - s.mtop) / h), ok(crop));
        }
    }

    @Test
    public void startRectanglesAndClamping() throws Exception {
        int[] mark = {32, 24, 160, 120};
        // the default 300x300 rectangle, centred and cut to the shown picture (320x240)
        ImageCropActivity crop = open(cropIntent(path, null));
        int top = (crop.findViewById(R.id.cropimage).getHeight() - 240) / 2;
        // Tracing the 300x300 default on the 320x240 picture gives width 300, height 240 and left
        // 10.
        assertEquals(new Rect(10, top, 310, top + 240), crop(crop));
        // corners dragged far outside stay on the picture
        drag(crop, 310, top + 240, 500, 900);
        // The first drag grabbed the bottom-right corner: the right edge is clamped to 320 and the
        // bottom stays at top + 240. This drag grabs the top-left corner: the left edge is clamped
        // to 0 and the top stays at top.
        drag(crop, 10, top, -500, -900);
        assertEquals(new Rect(0, top, 320, top + 240), crop(crop));
        // The whole picture gives 0, 0, 1, 1.
        assertEquals("0.0000,0.0000,1.0000,1.0000", ok(crop));

        // the last confirmed rectangle wins over the mark
        assertEquals(new Rect(0, top, 320, top + 240), crop(open(cropIntent(path, mark))));
        // Until cleared, the rectangle confirmed above is reused even when a mark is passed; after
        // clearing, the mark {32, 24, 160, 120} maps with k = 1.
        ImageCropActivity.clearnData();
        assertEquals(new Rect(32, top + 24, 160, top + 120), crop(open(cropIntent(path, mark))));

        // no picture: every ratio is clamped to 0
        assertEquals("0.0000,0.0000,0.0000,0.0000", ok(open(cropIntent(path + ".none", mark))));

        // cancel closes without a result
        crop = open(cropIntent(path, null));
        ((ViewGroup) crop.findViewById(R.id.ll_bottombtn)).getChildAt(0).performClick();
        // The cancel button is the bottom bar's first child; the page finishes with the default
        // result, RESULT_CANCELED.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void failedRecognitionOfTheCropShowsTipOrToastAndKeepsTheList() throws Exception {
        // The built answer carries no series names; the test only checks the count and the failure
        // handling.
        String json = "{\"returncode\":0,\"result\":{\"label\":1,\"img_url\":\"https://img.app.example/img/blue.jpg\","
                + "\"cars\":[{\"pvid\":\"pv1\",\"car\":[{\"series_id\":103},{\"series_id\":104}]}]}}";
        Intent intent = new Intent().putExtra("data", new Gson().fromJson(json, RecognizeCarBean.class)).putExtra("imagefilepath", path);
        SearchCarActivity results = Robolectric.buildActivity(SearchCarActivity.class, intent).setup().get();
        String networkTip = results.getString(R.string.ocr_network_error_info);
        View content = results.findViewById(android.R.id.content);

        // offline: nothing is sent, the network tip shows after a second and goes three seconds later
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Removing the active network makes the results page see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Counting the requests first lets the check below prove that nothing was sent.
        int sent = server.requests().size();
        recrop(results);
        // idleFor moves the looper's clock, so the delayed tip can appear and later disappear
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(hasText(content, networkTip));
        assertEquals(sent, server.requests().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(!hasText(content, networkTip));
        // The saved network is restored, so the next cases reach the point of sending a request.
        shadowOf(cm).setActiveNetworkInfo(network);

        // error 2 (no connection): the network tip at once
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket is bound to a free loopback port and closed again when the try block
            // ends, leaving a port with no listener; the ahnet.server property is pointed at it,
            // so the connection fails.
            System.setProperty("ahnet.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        recrop(results);
        // Real sockets are involved here, so the check polls in real time instead of moving the
        // looper's clock.
        await(() -> hasText(content, networkTip));

        // another error (HTTP 500): crop again
        System.setProperty("ahnet.server", server.baseUrl() + "/status/500?to=");
        // Every request now goes to StubServer's status/500 route and gets HTTP 500, a failure
        // other than a connection error.
        recrop(results);
        await(() -> "识别失败，请重新裁剪".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed recognition the earlier two results stay listed.
        assertEquals("搜到2个相关结果", ((TextView) results.findViewById(R.id.tv_searchresult)).getText().toString());
    }

    private static void recrop(SearchCarActivity results) {
        // Replays the crop flow without a crop page: it taps the thumbnail and answers the request
        // at once with the right half as the confirmed crop.
        results.findViewById(R.id.iv_thumbPic).performClick();
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        shadowOf(results).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("cropPosition", "0.5000,0.0000,1.0000,1.0000"));
    }

    private static boolean hasText(View view, String text) {
        // Depth-first search for a TextView showing exactly this text, anywhere under the view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
