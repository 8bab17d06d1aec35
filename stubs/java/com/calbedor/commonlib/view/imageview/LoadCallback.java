// Replacement for the image library's LoadCallback: told when an AHPictureView's picture loaded or failed.
package com.calbedor.commonlib.view.imageview;

import android.net.Uri;
import android.view.View;

public interface LoadCallback<INFO, ANIM> {
    void onSuccess(Uri uri, View view, INFO imageInfo, ANIM animatable);

    void onFailure(Uri uri, View view, Throwable throwable);
}
