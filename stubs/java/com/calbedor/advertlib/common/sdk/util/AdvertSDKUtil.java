// Stand-in for the ad SDK's AdvertSDKUtil: initialising the SDK is only logged.
package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

import com.calbedor.mainlib.common.util.LogUtil;

public class AdvertSDKUtil {
    public static void initAdvertSDK(Context context) {
        LogUtil.d("AdvertSDK", "initAdvertSDK " + context.getPackageName());
    }
}
