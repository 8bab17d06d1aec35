// Stand-in for the ad SDK's AdvertItemBean: one advert of an ad area (JSON of the advert list).
package com.calbedor.advertsdk.common.bean;

public class AdvertItemBean {
    public String areaid;
    public int viewstyle;
    public AddataBean addata;

    /** The advert's parts: title, picture and extra info. */
    public static class AddataBean {
        public AdvertCommonPartBean title;
        public AdvertCommonPartBean img;
        public AdvertAddInfoBean info;
    }
}
