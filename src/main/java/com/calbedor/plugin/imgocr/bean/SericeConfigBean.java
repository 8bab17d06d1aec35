/*
 * Series configuration response. list is what RecognizeCarBean.setConfigData matches against
 * recognized cars by series id, while schema, content and advertisement hold the page-level guide
 * text, link and ad.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.List;

/**
 * 车系配置：每个车系的配置入口，以及引导文字、跳转和广告
 */
public class SericeConfigBean {
    private int returncode;
    private ResultBean result;

    public int getReturncode() {
        return returncode;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A null list makes setConfigData return without changes.
         */
        private List<SericesConfigListBean> list;
        private String schema;
        private String content;
        private CarAdvertBean advertisement;

        public List<SericesConfigListBean> getList() {
            return list;
        }

        public String getSchema() {
            return schema;
        }

        public String getContent() {
            return content;
        }

        public CarAdvertBean getAdvertisement() {
            return advertisement;
        }
    }
}
