/*
 * Scan configuration. beans pairs each recognition type string with a scheme to open, while
 * imgurl, linkscheme and the title list hold a single overlay image, its link and several tip
 * texts.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.List;

/**
 * 扫一扫配置：识别类型对应的跳转、浮层图片和轮播提示语
 */
public class DistinguishConfig {
    private List<ImgOcrInfoBean> beans;
    private String imgurl;
    private String linkscheme;
    private List<String> title;

    public List<ImgOcrInfoBean> getBeans() {
        return beans;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLinkscheme() {
        return linkscheme;
    }

    public List<String> getTitle() {
        return title;
    }

    public static class ImgOcrInfoBean {
        private String type;
        private String scheme;

        public String getType() {
            return type;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
