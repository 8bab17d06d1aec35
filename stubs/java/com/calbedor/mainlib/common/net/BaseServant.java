// Replacement for the network library's BaseServant: one HTTP request on a worker thread (HttpURLConnection), result on the main thread.
package com.calbedor.mainlib.common.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class BaseServant<T> {
    private static final String TAG = "AHNet";
    /** Largest file a multipart upload accepts. */
    public static final long MAX_UPLOAD_BYTES = 10L * 1024 * 1024;
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /** Bumped by cancel(): a request started under an older value delivers nothing. */
    private volatile int generation;

    /** 0 = GET, anything else = POST. */
    public int getMethod() {
        return 0;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    /** Non-empty: the POST is multipart/form-data (params as fields, these as files). */
    public Map<String, FilePart> getPostParts() {
        return null;
    }

    /** Non-null: the POST body is this JSON text. */
    public String getPostJson() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public abstract T parseData(String data) throws Exception;

    public void cancel() {
        generation++;
    }

    public void getData(final String url, final ResponseListener<T> listener) {
        final int gen = generation;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = request(url);
                } catch (AHErrorException e) {
                    result = e.error;
                } catch (Throwable e) {
                    Log.w(TAG, "request " + url, e);
                    result = new AHError(AHError.NO_CONNECTION, String.valueOf(e.getMessage()));
                }
                final Object delivered = result;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (gen != generation || listener == null) {
                            return;
                        }
                        if (delivered instanceof AHError) {
                            listener.onFailure((AHError) delivered, null);
                        } else {
                            listener.onReceiveData(((Parsed<T>) delivered).value, EDataFrom.FromNet, null);
                        }
                    }
                });
            }
        }, "AHNet-" + getClass().getSimpleName());
        worker.setDaemon(true);
        worker.start();
    }

    private Parsed<T> request(String url) throws IOException, AHErrorException {
        if (!NetUtil.CheckNetState()) {
            throw new AHErrorException(AHError.NO_CONNECTION, "no network");
        }
        String target = AHNetConfigs.resolveUrl(url);
        if (AHNetConfigs.getInstance().isDebugLog()) {
            Log.d(TAG, (getMethod() == 0 ? "GET " : "POST ") + target);
        }
        byte[] body = null;
        String contentType = null;
        if (getMethod() != 0) {
            Map<String, FilePart> parts = getPostParts();
            String json = getPostJson();
            if (parts != null && !parts.isEmpty()) {
                String boundary = "----AHNet" + System.nanoTime();
                body = multipart(boundary, getPostParams(), parts);
                contentType = "multipart/form-data; boundary=" + boundary;
            } else if (json != null) {
                body = json.getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            } else {
                body = form(getPostParams()).getBytes(StandardCharsets.UTF_8);
                contentType = "application/x-www-form-urlencoded; charset=utf-8";
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestProperty("User-Agent", NetConstant.USER_AGENT);
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
            }
            if (body == null) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body decides its own type (a header from getHeaders cannot contradict it).
                conn.setRequestProperty("Content-Type", contentType);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new AHErrorException(AHError.HTTP_STATUS, "HTTP " + status);
            }
            String text = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
            try {
                return new Parsed<>(parseData(text));
            } catch (Exception e) {
                Log.w(TAG, "parseData " + url, e);
                throw new AHErrorException(AHError.PARSE, e.getMessage());
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String form(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] multipart(String boundary, Map<String, String> params, Map<String, FilePart> parts)
            throws IOException, AHErrorException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey()
                        + "\"\r\n\r\n" + (p.getValue() == null ? "" : p.getValue()) + "\r\n");
            }
        }
        for (Map.Entry<String, FilePart> e : parts.entrySet()) {
            FilePart part = e.getValue();
            File file = new File(part.path == null ? "" : part.path);
            if (!file.isFile() || !file.canRead()) {
                throw new AHErrorException(AHError.FILE_UNREADABLE, "cannot read " + part.path);
            }
            if (file.length() > MAX_UPLOAD_BYTES) {
                throw new AHErrorException(AHError.FILE_TOO_LARGE, "file too large: " + file.length());
            }
            byte[] data;
            try (InputStream in = new FileInputStream(file)) {
                data = readAll(in);
            } catch (IOException ex) {
                throw new AHErrorException(AHError.FILE_UNREADABLE, ex.getMessage());
            }
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + part.name + "\"\r\nContent-Type: "
                    + (part.mime == null ? "application/octet-stream" : part.mime) + "\r\n\r\n");
            out.write(data);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Holder so that a null parse result is still a success. */
    private static final class Parsed<T> {
        final T value;

        Parsed(T value) {
            this.value = value;
        }
    }

    private static final class AHErrorException extends Exception {
        final AHError error;

        AHErrorException(int code, String msg) {
            super(msg);
            error = new AHError(code, msg);
        }
    }
}
