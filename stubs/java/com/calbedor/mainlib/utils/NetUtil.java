// Replacement for the app library's NetUtil: whether the system reports a connected network.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.AHNetConfigs;

public class NetUtil {

    public static boolean CheckNetState() {
        Context ctx = AHBaseApplication.getContext();
        if (ctx == null) {
            ctx = AHNetConfigs.getInstance().getContext();
        }
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
