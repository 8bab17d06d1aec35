/*
 * Hot-series response: a return code plus a result with the series items, a text, a schema, a
 * button text and a button scheme.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.ArrayList;

/**
 * 热门车系列表（识别无结果时展示）
 */
public class HotSeries {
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
         * Declared as an ArrayList of the Parcelable SeriesitemsBean, so it can go to
         * Bundle.putParcelableArrayList as it is.
         */
        private ArrayList<SeriesitemsBean> seriesitems;
        private String content;
        private String schema;
        private String buttontxt;
        private String buttonscheam;

        public ArrayList<SeriesitemsBean> getSeriesitems() {
            return seriesitems;
        }

        public String getContent() {
            return content;
        }

        public String getSchema() {
            return schema;
        }

        public String getButtontxt() {
            return buttontxt;
        }

        public String getButtonscheam() {
            return buttonscheam;
        }
    }
}
