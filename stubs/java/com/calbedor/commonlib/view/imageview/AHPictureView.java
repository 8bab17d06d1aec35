// Replacement for the image library's AHPictureView: an ImageView showing a picture loaded from a URL
// (AHPictureHelper.loadBitmap), telling a LoadCallback the outcome.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AHPictureView extends ImageView {
    private LoadCallback<ImageInfo, Animatable> mLoadCallback;
    private String mUrl;

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadCallback(LoadCallback<ImageInfo, Animatable> callback) {
        mLoadCallback = callback;
    }

    /** Loads the picture; a result for a URL set before the latest one is dropped. */
    public void setPictureUrl(final String url) {
        mUrl = url;
        final Uri uri = url == null ? null : Uri.parse(url);
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                if (TextUtils.equals(url, mUrl)) {
                    setImageBitmap(bitmap);
                    if (mLoadCallback != null) {
                        mLoadCallback.onSuccess(uri, AHPictureView.this, new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
                    }
                }
            }

            @Override
            public void onFailure(String u, Throwable err) {
                if (TextUtils.equals(url, mUrl) && mLoadCallback != null) {
                    mLoadCallback.onFailure(uri, AHPictureView.this, err);
                }
            }
        });
    }
}
