/*
 * Result of an image upload: only the address of the stored image.
 */
package com.calbedor.plugin.imgocr.bean;

/**
 * 图片上传结果
 */
public class UploadBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
