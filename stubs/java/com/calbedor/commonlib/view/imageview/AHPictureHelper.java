// Replacement for the image library's AHPictureHelper: loads a picture (HTTP through AHNetConfigs.resolveUrl, or a
// local file) on a worker thread, decodes it and answers on the main thread.
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.net.AHNetConfigs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHPictureHelper {

    private static final AHPictureHelper INSTANCE = new AHPictureHelper();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AHPictureHelper getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(final String url, final BitmapLoadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = load(url);
                    if (bitmap == null) {
                        error = new IOException("not a picture: " + url);
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable err = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (err == null) {
                            listener.onSuccess(url, result);
                        } else {
                            listener.onFailure(url, err);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url");
        }
        if (url.startsWith("/") || url.startsWith("file://")) {
            return BitmapFactory.decodeFile(url.startsWith("/") ? url : Uri.parse(url).getPath());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(AHNetConfigs.resolveUrl(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            conn.disconnect();
        }
    }
}
