/*
 * Checks the results page, which is built only from intent extras. A parsed recognition result
 * turns into nested lists of car rows, and missing data turns into the empty page with hot series
 * tiles and an error action. car() builds the JSON for one car and views() collects views from the
 * tree. text() and shown() flatten each row into one string, so a single assertEquals covers its
 * badge, name, price, match and config links. setUp clears the recorded analytics events so
 * feedback counts start at zero, and the h1600dp qualifier gives the lists room to create every
 * row as a child view.
 */
package com.calbedor.plugin.imgocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.adapter.SearchCarNestAdater;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.bean.SeriesitemsBean;
import com.calbedor.plugin.imgocr.view.NestListView;
import com.calbedor.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchCarActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        UmsAnalytics.EVENTS.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A car of series id with the given badge type and n config links (the first http, the others app links). */
    private static String car(int id, int schematype, int n) {
        // Worked example: car(203, 3, 2) gets two configs. The first has type 1 and an http schema
        // ending in c1, and the second has type 2 and an app schema ending in c2. The price comes
        // padded with spaces and the confidence is 0.876.
        StringBuilder cfg = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            cfg.append(i > 1 ? "," : "").append("{\"title\":\"配置").append(i).append("\",\"type\":").append(i)
                    .append(",\"schema\":\"").append(i == 1 ? "http://m.app.example/c" : "autohome://car/c").append(i).append("\"}");
        }
        return "{\"series_id\":" + id + ",\"series_name\":\"车" + id + "\",\"price\":\" 10万 \",\"confidence\":0.876,\"schematype\":"
                + schematype + ",\"schema\":\"http://m.app.example/s" + id + "\",\"seriesconfigList\":[" + cfg + "]}";
    }

    private static void views(View v, Class<?> type, List<View> out) {
        // The walk is depth-first and visits a parent before its children, so the nested lists
        // come back in layout order.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // A hidden view gives "-", so hidden badges and links show up in the expected strings.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsCarGroupsWithBadgesLinksAndFeedback() throws Exception {
        // There are two groups, pv7 with cars 201 to 203 and pv8 with 204 and 205, so five results
        // in all. The rows show the price trimmed and the match at 87%, meaning 0.876 is cut down
        // rather than rounded up to 88.
        String json = "{\"returncode\":0,\"result\":{\"label\":1,\"img_url\":\"https://img.app.example/img/red.jpg\",\"cars\":["
                + "{\"pvid\":\"pv7\",\"car\":[" + car(201, 1, 4) + "," + car(202, 2, 3) + "," + car(203, 3, 2) + "]},"
                + "{\"pvid\":\"pv8\",\"car\":[" + car(204, 0, 1) + "," + car(205, 0, 0) + "]}]}}";
        Intent intent = new Intent().putExtra("data", new Gson().fromJson(json, RecognizeCarBean.class));
        SearchCarActivity activity = Robolectric.buildActivity(SearchCarActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("搜到5个相关结果", ((TextView) activity.findViewById(R.id.tv_searchresult)).getText().toString());
        List<View> nests = new ArrayList<>();
        views(activity.findViewById(R.id.listView), NestListView.class, nests);
        assertEquals(2, nests.size());
        ListView first = (ListView) nests.get(0);
        ListView second = (ListView) nests.get(1);
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        // badge, name, price, match; then the config links in the row's order port1 d1 port2 d3 port3 d2 port4
        String[] expected = {
                "AR 车201 10万 匹配度:87% 配置1|配置2|配置3|配置4",
                "全景 车202 10万 匹配度:87% 配置1|配置2|配置3--",
                "车展 车203 10万 匹配度:87% 配置1|配置2----",
                "- 车204 10万 匹配度:87% 配置1------",
                "- 车205 10万 匹配度:87% "};
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) rows.add(first.getChildAt(i));
        for (int i = 0; i < 2; i++) rows.add(second.getChildAt(i));
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            StringBuilder s = new StringBuilder(text(row, R.id.imgocr_scan_result_type) + " " + text(row, R.id.tv_brandname)
                    + " " + text(row, R.id.tv_carprice) + " " + text(row, R.id.tv_matched) + " ");
            // Links are appended only when ll_config is shown, so car 205 with no configs ends
            // after its match text. Car 202 with three links has port4 hidden and divider2 hidden,
            // each giving "-", which is why its row ends "配置3--".
            if (shown(row, R.id.ll_config)) {
                s.append(text(row, R.id.tv_port1)).append(shown(row, R.id.divider1) ? "|" : "-")
                        .append(text(row, R.id.tv_port2)).append(shown(row, R.id.divider3) ? "|" : "-")
                        .append(text(row, R.id.tv_port3)).append(shown(row, R.id.divider2) ? "|" : "-")
                        .append(text(row, R.id.tv_port4));
            }
            assertEquals(expected[i], s.toString());
        }

        // a row recycled for a car without a price shows no price
        List<CarBean> two = new Gson().fromJson("[" + car(206, 0, 0) + "," + car(207, 0, 0).replace(" 10万 ", "") + "]",
                new TypeToken<List<CarBean>>() {}.getType());
        SearchCarNestAdater nest = new SearchCarNestAdater(activity, two);
        assertEquals("", text(nest.getView(1, nest.getView(0, null, first), first), R.id.tv_carprice));

        // config links: http in the in-app browser, an app link as a VIEW intent
        rows.get(0).findViewById(R.id.tv_port1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://m.app.example/c1", browser.getStringExtra(CommBrowserActivity.EXTRA_URL));
        rows.get(1).findViewById(R.id.tv_port3).performClick();
        assertEquals("autohome://car/c3", shadowOf(activity).getNextStartedActivity().getDataString());

        // the feedback icon of a row: marks it, posts the event each time, thanks once
        ImageView feedback = (ImageView) rows.get(1).findViewById(R.id.ib_feedback);
        // Two taps record two events but show only one toast, and the icon switches drawable.
        feedback.performClick();
        feedback.performClick();
        assertEquals(R.drawable.expression_down, shadowOf(feedback.getDrawable()).getCreatedFromResId());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        int posted = 0;
        for (UmsAnalytics.Event e : UmsAnalytics.EVENTS) {
            // Only events for series 202 are counted; they carry click_type 2 and the pvid of that
            // car's group.
            if (e.name.equals("imgocr_feedback") && "202".equals(e.params.get("seriesid"))) {
                assertEquals("2", e.params.get("click_type"));
                assertEquals("pv7", e.params.get("pvid"));
                posted++;
            }
        }
        assertEquals(2, posted);

        // a tap on a car opens its link (http wrapped for the in-app browser) and closes the page
        second.performItemClick(rows.get(3), 0, 0);
        assertEquals("autohome://insidebrowser?url=" + URLEncoder.encode("http://m.app.example/s204", "utf-8"),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPageShowsHotSeriesAndAction() throws Exception {
        // The second hot series has no logo, yet it still gets its own tile.
        ArrayList<SeriesitemsBean> hot = new Gson().fromJson("[{\"id\":101,\"name\":\"热门一\",\"logo\":\"https://img.app.example/img/red.jpg\"},"
                + "{\"id\":102,\"name\":\"热门二\"}]", new TypeToken<ArrayList<SeriesitemsBean>>() {}.getType());
        Intent intent = new Intent().putParcelableArrayListExtra("hotseries", hot)
                .putExtra("emptyContent", "去看看").putExtra("emptyScheme", "https://m.app.example/empty");
        SearchCarActivity activity = Robolectric.buildActivity(SearchCarActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
        ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.ll_content);
        assertEquals(2, tiles.getChildCount());
        assertEquals("热门二", ((TextView) tiles.getChildAt(1).findViewById(R.id.tv_titile)).getText().toString());
        // Tapping a tile opens the series page for that tile's id, here 102.
        tiles.getChildAt(1).performClick();
        assertEquals("autohome://car/seriesmain?seriesid=102", shadowOf(activity).getNextStartedActivity().getDataString());

        // The error layout's first child holds the message and its second child the action, whose
        // text comes from emptyContent.
        AHErrorLayout error = (AHErrorLayout) activity.findViewById(R.id.errorlayout);
        assertEquals("没有找到相关车型", ((TextView) error.getChildAt(0)).getText().toString());
        TextView action = (TextView) error.getChildAt(1);
        assertEquals("去看看", action.getText().toString());
        action.performClick();
        assertEquals("autohome://insidebrowser?url=" + URLEncoder.encode("https://m.app.example/empty", "utf-8"),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // without hot series and an empty link: the default action reopens the camera
        activity = Robolectric.buildActivity(SearchCarActivity.class, new Intent()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_hotseries).getVisibility());
        action = (TextView) ((ViewGroup) activity.findViewById(R.id.errorlayout)).getChildAt(1);
        assertEquals("重新拍照", action.getText().toString());
        action.performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
