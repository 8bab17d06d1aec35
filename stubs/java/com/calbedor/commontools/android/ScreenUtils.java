// Replacement for the common tools' ScreenUtils: the screen height in pixels.
package com.calbedor.commontools.android;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
