// Stand-in for the ad SDK's AdvertAddInfoBean: an advert's extra info line.
package com.calbedor.advertsdk.common.bean;

public class AdvertAddInfoBean {
    public String text;
}
