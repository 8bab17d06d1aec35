// Stand-in for the ad SDK's AdvertCommonPartBean: one part of an advert (picture or text src and its link).
package com.calbedor.advertsdk.common.bean;

public class AdvertCommonPartBean {
    public String src;
    public String land;
}
