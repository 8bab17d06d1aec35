/*
 * Calls each servant against StubServer and checks request method, content type, parameters and
 * signing, the parsed beans, error codes for bad input and bad connections, cancel, and the
 * response cache. listen starts a call with an Answer, which records the delivered data or error
 * and counts callbacks; await idles the main looper until one arrives and asserts exactly one.
 * last finds the newest logged request by path suffix, and picture downloads test images from the
 * server. One test redirects the servants' base address through the ahnet.server system property
 * and restores it afterwards.
 */
package com.calbedor.plugin.imgocr.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.imgocr.bean.DistinguishConfig;
import com.calbedor.plugin.imgocr.bean.DistinguishInfoBean;
import com.calbedor.plugin.imgocr.bean.FaceResultBean;
import com.calbedor.plugin.imgocr.bean.HotSeries;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.bean.UploadBean;
import com.calbedor.plugin.imgocr.util.SignUtil;
import com.calbedor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The servants against the stand-in server: each request shape, the error codes, cancel and the response cache. */
@RunWith(RobolectricTestRunner.class)
public class ServantNetworkTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps only the latest data or error; calls counts both callback kinds, so await can tell
     * timeouts from delivery.
     */
    static class Answer<T> extends ResponseListener<T> {
        T data;
        AHError error;
        int calls;

        @Override
        public void onReceiveData(T d, EDataFrom from, Object tag) {
            data = d;
            calls++;
        }

        @Override
        public void onFailure(AHError e, Object tag) {
            // The base class's failure handling runs before the error is recorded.
            super.onFailure(e, tag);
            error = e;
            calls++;
        }
    }

    /** Idles the main looper until the answer arrived (at most 10 s). */
    private static <T> Answer<T> await(Answer<T> a) throws InterruptedException {
        // At most 1000 rounds of 10 ms; answers are delivered on the main looper, so it must be
        // idled.
        for (int i = 0; i < 1000 && a.calls == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Zero calls means the answer never came within the time allowed.
        assertEquals(1, a.calls);
        return a;
    }

    /**
     * Scans from the end so that repeated calls to one path yield the most recent request.
     */
    private StubServer.Request last(String pathEnd) {
        List<StubServer.Request> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(pathEnd)) {
                return all.get(i);
            }
        }
        throw new AssertionError("no request to " + pathEnd);
    }

    /** A solid JPEG of the server's named colour, as a file. */
    private File picture(String colour) throws Exception {
        // The server's JPEG bytes are copied into a temp file, since the servants take file paths
        // or encoded bytes.
        File f = File.createTempFile(colour, ".jpg");
        try (InputStream in = new URL(server.baseUrl() + "/img/" + colour + ".jpg").openStream()) {
            Files.write(f.toPath(), in.readAllBytes());
        }
        return f;
    }

    @Test
    public void getWithQuery_hotSeries() throws Exception {
        // The list holds 10 series, the first with id 101.
        Answer<HotSeries> a = await(listen(new Answer<HotSeries>(), l -> new HotSeriseServant().getHotSeriesListData(l)));
        assertEquals(10, a.data.getResult().getSeriesitems().size());
        assertEquals(101, a.data.getResult().getSeriesitems().get(0).getId());
        StubServer.Request r = last("/series_hot");
        assertEquals("GET", r.method);
        assertEquals("1", r.params().get("pageindex"));
        assertEquals("1.0", r.params().get("v")); // AHClientConfig: versionName of the manifest
    }

    @Test
    public void formPost_uploadSignedThenFaceMatch_unknownPictureIsError102() throws Exception {
        String base64 = Base64.getEncoder().encodeToString(Files.readAllBytes(picture("orange").toPath()));
        Answer<UploadBean> up = await(listen(new Answer<UploadBean>(), l -> new FaceUploadServant().getRequestParams(base64, l)));
        StubServer.Request r = last("/commonupload/pic");
        assertEquals("POST", r.method);
        assertTrue(r.contentType.startsWith("application/x-www-form-urlencoded"));
        // A TreeMap sorts the names; _sign is removed and recomputed over the rest with the
        // default key, then changing v must change it, showing v is signed.
        Map<String, String> params = new TreeMap<>(r.params());
        String sign = params.remove("_sign");
        assertEquals(SignUtil.getPostSignature(params, SignUtil.platFromDefaultKey), sign);
        params.put("v", "9.9");
        assertNotEquals(SignUtil.getPostSignature(params, SignUtil.platFromDefaultKey), sign);

        // The url returned by the upload is what the face match sends as faceimgurl.
        String imgUrl = up.data.getImgUrl();
        Answer<FaceResultBean> face = await(listen(new Answer<FaceResultBean>(), l -> new FaceByCarServant().getRequestParams(imgUrl, l)));
        assertEquals("https://m.app.example/face?star=1", face.data.getUrl());
        assertEquals(imgUrl, last("/suggestface/detect").params().get("faceimgurl"));

        // returncode 1 makes parseData throw: 102 with the server's message
        Answer<FaceResultBean> bad = await(listen(new Answer<FaceResultBean>(),
                l -> new FaceByCarServant().getRequestParams("https://img.app.example/uploads/999.jpg", l)));
        assertEquals(102, bad.error.errorcode);
        assertEquals("图片不存在", bad.error.errorMsg);
    }

    @Test
    public void multipartUpload_recognizeCar_unreadableOrHugeFileRefused() throws Exception {
        File red = picture("red");
        Answer<RecognizeCarBean> a = await(listen(new Answer<RecognizeCarBean>(),
                l -> new RecognizeCarServant().getRequestParams(red.getPath(), "", null, l)));
        assertEquals(1, a.data.getResult().label);
        assertEquals(101, a.data.getResult().getCars().get(0).getCar().get(0).getSeries_id());
        StubServer.Request r = last("/recognize/jpegfilefromapp");
        assertTrue(r.contentType.startsWith("multipart/form-data"));
        assertEquals(red.getName(), r.fileNames().get("image_file"));
        assertEquals("mainapp_android", r.params().get("service_type"));
        // Noted so the two refused calls below can be shown to send nothing.
        int requests = server.requests().size();

        // A path that does not exist fails with 103 before any request.
        Answer<RecognizeCarBean> missing = await(listen(new Answer<RecognizeCarBean>(),
                l -> new RecognizeCarServant().getRequestParams(red.getPath() + ".none", "", "", l)));
        assertEquals(103, missing.error.errorcode);
        File huge = File.createTempFile("huge", ".jpg");
        // setLength makes an 11 MB file without writing data; it is refused with 104.
        try (RandomAccessFile raf = new RandomAccessFile(huge, "rw")) {
            raf.setLength(11L * 1024 * 1024);
        }
        Answer<RecognizeCarBean> tooLarge = await(listen(new Answer<RecognizeCarBean>(),
                l -> new RecognizeCarServant().getRequestParams(huge.getPath(), "", "", l)));
        assertEquals(104, tooLarge.error.errorcode);
        assertEquals(requests, server.requests().size());
        huge.delete();
    }

    @Test
    public void jsonBody_bankCard() throws Exception {
        File cyan = picture("cyan");
        Answer<DistinguishInfoBean> a = await(listen(new Answer<DistinguishInfoBean>(),
                l -> new DistinguishServant().getRequestParams(cyan.getPath(), l)));
        assertEquals("autohome_bankcard", a.data.getObjects().get(0).getType());
        assertTrue(last("/dmcvdetect").contentType.startsWith("application/json"));
    }

    @Test
    public void errors_offlineClosedPortHttpStatus_andCancel() throws Exception {
        HotSeriseServant servant = new HotSeriseServant();
        // The server answers this path with HTTP 500, reported as 101.
        Answer<HotSeries> status = await(listen(new Answer<HotSeries>(),
                l -> servant.getData("https://mobile.app.example/status/500", l)));
        assertEquals(101, status.error.errorcode);

        // Not awaited, so cancel() runs while the request is in flight.
        Answer<HotSeries> canceled = listen(new Answer<HotSeries>(), servant::getHotSeriesListData);
        servant.cancel();
        // Waits up to 1 s for the request to reach the server, then idles 1 s more to let any late
        // answer arrive; none may.
        for (int i = 0; i < 100 && server.requests().size() < 2; i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, canceled.calls);

        int port;
        // Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
        // connecting is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("ahnet.server", "http://127.0.0.1:" + port);
        // A refused connection is reported as 2.
        assertEquals(2, await(listen(new Answer<HotSeries>(), servant::getHotSeriesListData)).error.errorcode);

        // Restored so that the no-network case below is told apart from a refused connection.
        System.setProperty("ahnet.server", server.baseUrl());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the call fails with 2 and never reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.requests().size();
        assertEquals(2, await(listen(new Answer<HotSeries>(), servant::getHotSeriesListData)).error.errorcode);
        assertEquals(before, server.requests().size());
    }

    @Test
    public void getCache_prefersStoredResponseAfterFetch() throws Exception {
        ScanConfigServant scan = new ScanConfigServant();
        // Before any fetch, getCache returns the built-in config with the vendor's image host.
        assertTrue(scan.getCache().getImgurl().startsWith("https://img.vendor.example/"));
        await(listen(new Answer<DistinguishConfig>(), scan::getDistinguishConfigData));
        // A new servant instance reads the stored answer, so the cache outlives the instance that
        // fetched it.
        DistinguishConfig cached = new ScanConfigServant().getCache();
        assertEquals("https://img.app.example/img/cyan.jpg", cached.getImgurl());
        assertEquals(2, cached.getTitle().size());

        // The camera tips cache works the same way: built-in title first, stored one after the
        // fetch.
        assertEquals(BUILT_IN_TIP, new CameraTipsServant().getCache().getResult().get(0).getTitle());
        await(listen(new Answer<com.calbedor.plugin.imgocr.bean.CameraTipsBean>(), new CameraTipsServant()::getCameraTips));
        String stored = new CameraTipsServant().getCache().getResult().get(0).getTitle();
        assertFalse(stored.isEmpty());
        assertNotEquals(BUILT_IN_TIP, stored);
    }

    /**
     * The built-in camera tip title, before any answer has been stored.
     */
    private static final String BUILT_IN_TIP = "可以识别外观、故障灯、车标和内饰";

    /**
     * Lets the lambdas call servant methods that throw checked exceptions.
     */
    interface Call<T> {
        void run(ResponseListener<T> listener) throws Exception;
    }

    /**
     * Starts the call and returns the same Answer without waiting; await does the waiting.
     */
    private static <T> Answer<T> listen(Answer<T> a, Call<T> call) throws Exception {
        call.run(a);
        return a;
    }
}
