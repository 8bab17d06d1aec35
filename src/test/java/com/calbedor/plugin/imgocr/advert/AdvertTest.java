/*
 * Checks the adverts that the car results page fetches from StubServer for series 101 (banner),
 * 102 (dialog) and 109 (dialog whose picture fails). openResults builds the results activity from
 * a recognition bean parsed from JSON, as the scan page would pass it. The advert answers arrive
 * from background threads and are posted to the main looper, so each test polls with waitFor,
 * which runs queued main-looper tasks between short sleeps. A fresh server per test keeps its
 * request log limited to that test, which the request and retry-count checks rely on.
 */
package com.calbedor.plugin.imgocr.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.SearchCarActivity;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.view.AHDistinguishCarDialog;
import com.calbedor.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The results page's adverts (area 5533) from the stand-in server: data.json has a banner for series 101, a dialog for 102,
 * a dialog whose picture the server lacks for 109.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * Started in setUp and stopped in tearDown, so requests() holds only the current test's
     * traffic.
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

    /** The results page as ScanImageActivity opens it, for a recognition whose first car is of this series. */
    private SearchCarActivity openResults(int seriesId) {
        // The bean has returncode 0, label 1 and one group holding one car of the given series;
        // that series id is what the page later sends as the series parameter.
        RecognizeCarBean data = new Gson().fromJson("{\"returncode\":0,\"result\":{\"label\":1,\"cars\":[{\"pvid\":\"pv1\","
                + "\"car\":[{\"series_id\":" + seriesId + ",\"series_name\":\"示例\"}]}]}}", RecognizeCarBean.class);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SearchCarActivity.class)
                .putExtra("data", data).putExtra("label", 1);
        // setup() runs create, start and resume, so the advert request is already under way when
        // this returns.
        return Robolectric.buildActivity(SearchCarActivity.class, it).setup().get();
    }

    /**
     * Fails after 10 s; each round runs the main looper's pending tasks, where posted network
     * answers land, then sleeps 20 ms so background threads can progress.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void bannerAdvertAddsRowAtItsPosition() {
        SearchCarActivity activity = openResults(101);
        ListView list = ((AHRefreshableListView) activity.findViewById(R.id.listView)).getListView();
        final ListAdapter adapter = list.getAdapter();
        // the banner is the first row under the header, the car group follows it
        final int first = list.getHeaderViewsCount();
        // The banner only becomes an item once its answer has arrived; the count then covers
        // headers, the banner, the one car group and footers, e.g. 1 header and no footer gives 3.
        waitFor(() -> adapter.getItem(first) instanceof AdvertItemBean);
        assertEquals(first + 2 + list.getFooterViewsCount(), adapter.getCount());

        // findFirst().get() throws if the page never sent an advert request.
        StubServer.Request req = server.requests().stream().filter(r -> r.path.endsWith("/advert/list")).findFirst().get();
        assertEquals("5533", req.params().get("areaid"));
        assertEquals("101", req.params().get("series"));
        AdvertItemBean banner = (AdvertItemBean) adapter.getItem(first);
        assertEquals(8, banner.viewstyle);
        assertFalse(adapter.getItem(first + 1) instanceof AdvertItemBean);
        // the row as the list lays it out (the picture is sized in a post once attached)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible position.
        View pic = list.getChildAt(first - list.getFirstVisiblePosition()).findViewById(R.id.advert_small_pic_item_pic);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        // Width is the screen less 20 dp and height is width times 0.197, truncated; e.g. 480 px
        // at density 1.5 gives 450 and 88 (450 × 0.197 = 88.65). The tolerance of 1 absorbs
        // rounding.
        assertEquals(screen - Math.round(20 * density), pic.getLayoutParams().width, 1);
        assertEquals((int) (pic.getLayoutParams().width * 0.197), pic.getLayoutParams().height, 1);

        pic.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The click starts a page whose data is the banner's land link, taken from the parsed
        // advert itself.
        assertEquals(banner.addata.img.land, next.getDataString());
    }

    @Test
    public void carAdvertDialogTapOpensLinkAndCloses() {
        SearchCarActivity activity = openResults(102);
        // The dialog is only created once the advert answer for series 102 has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AHDistinguishCarDialog);
        assertTrue(dialog.isShowing());
        // the picture loads from the server: the progress goes, the advert tips show
        final View tips = dialog.findViewById(R.id.advert_tips);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.operate_show_loading_progress).getVisibility());

        // A tap on the picture both dismisses the dialog and opens the series page of the
        // recognised series.
        dialog.findViewById(R.id.operate_show_img).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("autohome://car/seriesmain?seriesid=102", next.getDataString());
    }

    @Test
    public void carAdvertPictureFailureOffersRetryAndCloseControlOpensNothing() {
        SearchCarActivity activity = openResults(109);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup error = dialog.findViewById(R.id.errorLayout);
        // For series 109 the server has no picture, so the error layout replaces the progress and
        // the tips stay hidden.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.operate_show_loading_progress).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.advert_tips).getVisibility());

        // retry loads the picture again (and fails again)
        final long loads = pictureLoads();
        // The error layout's second child is used as the retry control; the progress shows again
        // at once, before the new load ends.
        error.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.operate_show_loading_progress).getVisibility());
        // Both conditions are needed: the error layout is already visible before the retry, so
        // only the count proves a new load failed.
        waitFor(() -> pictureLoads() == loads + 1 && error.getVisibility() == View.VISIBLE);

        // The close control dismisses without starting any page, unlike the picture tap.
        dialog.findViewById(R.id.operate_show_exit_layout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Counts every logged request for the missing picture, first load and retries alike.
     */
    private long pictureLoads() {
        return server.requests().stream().filter(r -> r.path.endsWith("/img/missing.jpg")).count();
    }
}
