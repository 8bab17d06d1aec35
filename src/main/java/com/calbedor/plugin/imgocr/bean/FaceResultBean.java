/*
 * Holds only the address of the car-face match result page.
 */
package com.calbedor.plugin.imgocr.bean;

/**
 * 车脸匹配结果：结果页地址
 */
public class FaceResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
