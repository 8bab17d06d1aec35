// Replacement for the host library's ResUtil: night mode read from the system's UI mode.
package com.calbedor.mainlib.common.util;

import android.content.res.Configuration;

import com.calbedor.mainlib.core.AHBaseApplication;

public class ResUtil {

    /** 夜间模式: the application's configuration says UI_MODE_NIGHT_YES (qualifier "night"). */
    public static boolean isNightMode() {
        if (AHBaseApplication.getContext() == null) {
            return false;
        }
        int mode = AHBaseApplication.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
