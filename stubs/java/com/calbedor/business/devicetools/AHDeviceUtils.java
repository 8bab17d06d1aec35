// Stand-in for the host's AHDeviceUtils: the device id is the system's ANDROID_ID ("" when the system has none).
package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;

public class AHDeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
