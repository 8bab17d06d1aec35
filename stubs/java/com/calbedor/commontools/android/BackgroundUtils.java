// Replacement for the common tools' BackgroundUtils: whether the app's process runs in the foreground.
package com.calbedor.commontools.android;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class BackgroundUtils {

    public static boolean isForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
