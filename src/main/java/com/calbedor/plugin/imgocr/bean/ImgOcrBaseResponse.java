/*
 * Generic envelope whose result type is chosen by the caller, for example with T as UploadBean or
 * FaceResultBean.
 */
package com.calbedor.plugin.imgocr.bean;

/**
 * 通用返回结构 {returncode, message, result}
 */
public class ImgOcrBaseResponse<T> {
    private int returncode;
    private String message;
    private T result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
