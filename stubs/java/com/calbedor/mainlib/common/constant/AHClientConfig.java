// Replacement for the app library's AHClientConfig: app version name from the manifest and the debug flag.
package com.calbedor.mainlib.common.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.AHNetConfigs;

public class AHClientConfig {
    private static final AHClientConfig INSTANCE = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        Context ctx = AHBaseApplication.getContext();
        return ctx != null ? ctx : AHNetConfigs.getInstance().getContext();
    }

    /** True when the app is built debuggable. */
    public boolean isDebug() {
        Context ctx = context();
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** versionName of the manifest, "" when it cannot be read. */
    public String getAhClientVersion() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
