// Stand-in for the ad SDK's AdvertResultBean: the adverts answered for a request.
package com.calbedor.advertsdk.common.bean;

import java.util.List;

public class AdvertResultBean {
    public List<AdvertItemBean> list;
}
