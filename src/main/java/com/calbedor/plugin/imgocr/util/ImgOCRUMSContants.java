/*
 * Collects the string keys and values used for usage statistics in the picture-recognition plugin.
 * Parameter keys such as typeid, seriesid and pvid name event fields. The remaining constants name
 * events and page views, grouped by picture selection, pages, ARScan and series selection.
 */
package com.calbedor.plugin.imgocr.util;

public class ImgOCRUMSContants {

    /**
     * A fixed literal, separate from the runtime app version that SeriseConfigServant reads from
     * AHClientConfig.
     */
    public static final String APPVERSION = "7.7.5";

    public static final String TYPEID = "typeid";
    public static final String SERIESID = "seriesid";
    public static final String STATUSID = "statusid";
    public static final String TIMESTAMP = "timestamp";
    public static final String USER_ID = "userid";
    public static final String CARPVID = "pvid";
    public static final String CLICK_TYPE = "click_type";
    public static final String POSITION = "position";
    /**
     * POS and POSITION are separate keys with different strings, so they are not interchangeable.
     */
    public static final String POS = "pos";
    public static final String SERIES = "series";

    /**
     * SERVICE_TYPE is the key and SERVICE_TYPE_VALUE the value that goes with it.
     */
    public static final String SERVICE_TYPE = "service_type";
    public static final String SERVICE_TYPE_VALUE = "mainapp_android";

    // ========================== 选择图片 ====================================
    public static final String IMGOCR_TAKEPHOTO = "imgocr_takephoto"; // 点击拍照识图
    public static final String IMGOCR_SELECTIMG = "imgocr_selectimg"; // 点击选择图片
    public static final String IMGOCR_RETAKEPHOTO = "imgocr_retakephoto"; // 从裁剪页进入相机
    public static final String IMGOCR_CROP = "imgocr_crop"; // 裁剪
    /**
     * Unlike the other names in this group, this value carries the "discovery_" prefix, and so
     * does SEARCH_RESULT_CLICK.
     */
    public static final String IMGOCR_TAB_PV = "discovery_imgocr_takephoto"; // 关注TAB点击无图识车按钮
    public static final String IMGOCR_RESULT_SERIES_TAB_PV = "imgocr_searchresult_page_series_tab"; // 搜索结果页车系列表过滤器PV
    public static final String IMGOCR_FEEDBACK = "imgocr_feedback"; // 意见反馈
    public static final String FEEDBACK__CLICK = "imgocr_feedback_car_photo"; // 意见反馈

    // =========================== 点击页面 ==================================
    public static final String IMGOCR_CAMERA_PAGE = "imgocr_camera_page";
    /**
     * Page names share the "imgocr_" prefix and end in "_page". IMGOCR_CROPIMAGE below does not
     * end in "_page".
     */
    public static final String IMGOCR_SCANIMG_PAGE = "imgocr_scanimg_page";
    public static final String IMGOCR_IMAGECROP_PAGE = "imgocr_imagecrop_page";
    public static final String IMGOCR_SEARCHRESULT_PAGE = "imgocr_searchresult_page";
    public static final String IMGOCR_CROPIMAGE = "imgocr_cropimage"; // 裁剪图片
    public static final String SEARCH_RESULT_CLICK = "discovery_imgocr_searchresult_page";
    // 无图识车-搜索结果页-未识别到车型
    public static final String IMGOCR_SEARCHRESULT_NODATA_PAGE = "imgocr_searchresult_nodata_page";

    // ============================ ARScan ===============================
    public static final String ARSCAN_FALSE = "arscan_false"; // 没有智能辅助弹层，进入ARScan
    public static final String ARSCAN_TRUE = "arscan_true"; // 进入相册按钮，从ARScan进入无图识车页
    public static final String ARSCAN_SCAN_TIME = "arscan_scan_time"; // 进入ARScan页面
    public static final String ARSCAN_SCAN_PIC = "arscan_pic"; // 点击调用系统相册按钮
    public static final String ARSCAN_LEADICON = "arscan_leadicon"; // 点击底部无图识车按钮

    // ============================ 车系选择 ===============================
    public static final String CAR_AIDE_JJXM_MAIN_COOLSELECT = "car_aide_jjxm_main_coolselect";
}
