// Replacement for the host library's DiskUtil: the web cache directories.
package com.calbedor.mainlib.utils;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

public class DiskUtil {

    public static class SaveDir {

        private static final String VCLOUD_CACHE = "vcloudcache";

        /** Under the app's external cache dir; null when external storage is not mounted. */
        public static File getSDCARDVcloudCache() {
            Context context = AHBaseApplication.getContext();
            File external = context == null ? null : context.getExternalCacheDir();
            if (external == null) {
                return null;
            }
            File dir = new File(external, VCLOUD_CACHE);
            dir.mkdirs();
            return dir;
        }

        /** Under the app's internal cache dir. */
        public static File getROOTVcloudCache() {
            File dir = new File(AHBaseApplication.getContext().getCacheDir(), VCLOUD_CACHE);
            dir.mkdirs();
            return dir;
        }
    }
}
