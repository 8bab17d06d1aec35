// Replacement for mainlib's EqualRatioImageView: an ImageView that loads its picture from a URL.
package com.calbedor.mainlib.business.cardbox.operate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

public class EqualRatioImageView extends ImageView {
    private String mUrl;

    public EqualRatioImageView(Context context) {
        super(context);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url; a late answer for an earlier url (recycled row) is dropped. */
    public void setPictureUrl(String url) {
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                if (TextUtils.equals(u, mUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String u, Throwable err) {
            }
        });
    }
}
