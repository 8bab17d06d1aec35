/*
 * Holds the request addresses used by the picture-recognition plugin and the size limit for saved
 * pictures; SERIES_CONFIG is the address SeriseConfigServant requests.
 */
package com.calbedor.plugin.imgocr.util;

public class ImgOCRContants {

    public static final String SERIES_HOT = "https://mobile.app.example/platform/platform_v8.2.0/api/carpictures/series_hot";

    public static final String SERIES_CONFIG = "https://mobile.app.example/platform/platform_v8.2.0/api/carpictures/seriesconfiguration";

    /**
     * Largest size of a saved picture, in KB (the maxKb of OCRImageUtils.saveCache).
     */
    public static final int MAX_IMG_SIZE = 200;

    /**
     * 扫码配置
     */
    public static final String SCAN_CONFIG = "https://mobile.app.example/discover_v8.2.5/discover/ARScanQRCode/scaninfo";

    /**
     * Address for the camera light tips request, next to the other carpictures endpoints.
     */
    public static final String CAMERA_TIPS_CONFIG = "https://mobile.app.example/platform/platform_v8.2.0/api/carpictures/troublelight";
}
