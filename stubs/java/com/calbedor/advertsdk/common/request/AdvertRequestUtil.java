// Stand-in for the ad SDK's AdvertRequestUtil: third-party impression reports are only logged.
package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.util.LogUtil;

public class AdvertRequestUtil {
    public static void thirdReport(AdvertResultBean bean) {
        LogUtil.d("AdvertSDK", "thirdReport " + (bean == null || bean.list == null ? 0 : bean.list.size()));
    }
}
