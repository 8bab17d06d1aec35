// Stand-in for the ad SDK's AdvertRequestManager: loads and cancels the adverts of an area.
package com.calbedor.advertlib.common.sdk.request;

import java.util.Map;

public interface AdvertRequestManager {
    void loadSDKAdvert(Map<String, String> params);

    void cancelSDKAdvert();
}
