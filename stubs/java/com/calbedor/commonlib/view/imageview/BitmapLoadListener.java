// Replacement for the image library's BitmapLoadListener: the answer of AHPictureHelper.loadBitmap (main thread).
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

public interface BitmapLoadListener {

    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, Throwable err);
}
