// Stand-in for the host's DeviceHelper: a device id (ANDROID_ID) in place of the IMEI.
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.calbedor.mainlib.core.AHBaseApplication;

public class DeviceHelper {

    public static String getIMEI() {
        Context context = AHBaseApplication.getContext();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "000000000000000" : id;
    }
}
