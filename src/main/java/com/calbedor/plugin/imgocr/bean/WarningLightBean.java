/*
 * Holds one warning-light result: a shot id, two timing values, a result page URL and a candidate
 * list of WarningcodeBean entries. Each entry carries an id, a name, a sample image URL, two
 * confidence scores, a position id and a numeric position list. Every member is a plain getter and
 * setter pair with no validation, so the reference fields and lists stay null until set.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.List;

public class WarningLightBean {
    //本次拍摄id
    private long pvid;
    private double recog_time;
    private double detect_time;
    //本次识别检测结果展示地址
    private String resultpage_url;
    //用户可能所寻找的仪表灯列表
    private List<WarningcodeBean> warningcode;

    public long getPvid() {
        return pvid;
    }

    public void setPvid(long pvid) {
        this.pvid = pvid;
    }

    public double getRecog_time() {
        return recog_time;
    }

    public void setRecog_time(double recog_time) {
        this.recog_time = recog_time;
    }

    public double getDetect_time() {
        return detect_time;
    }

    public void setDetect_time(double detect_time) {
        this.detect_time = detect_time;
    }

    public String getResultpage_url() {
        return resultpage_url;
    }

    public void setResultpage_url(String resultpage_url) {
        this.resultpage_url = resultpage_url;
    }

    /**
     * Returns the stored list, so changes made by the caller change this bean as well.
     */
    public List<WarningcodeBean> getWarningcode() {
        return warningcode;
    }

    public void setWarningcode(List<WarningcodeBean> warningcode) {
        this.warningcode = warningcode;
    }

    /**
     * One candidate light. confidence and detectconfidence are separate doubles, and no range is
     * enforced on either.
     */
    public static class WarningcodeBean {
        private int warningid;
        private String warningname;
        private String sample_url;
        private double confidence;
        private double detectconfidence;
        private int positionid;
        /**
         * This code does not enforce a length or an element order on the list. Readers get
         * whatever the producer supplied.
         */
        private List<Double> position;

        public int getWarningid() {
            return warningid;
        }

        public void setWarningid(int warningid) {
            this.warningid = warningid;
        }

        public String getWarningname() {
            return warningname;
        }

        public void setWarningname(String warningname) {
            this.warningname = warningname;
        }

        public String getSample_url() {
            return sample_url;
        }

        public void setSample_url(String sample_url) {
            this.sample_url = sample_url;
        }

        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public double getDetectconfidence() {
            return detectconfidence;
        }

        public void setDetectconfidence(double detectconfidence) {
            this.detectconfidence = detectconfidence;
        }

        public int getPositionid() {
            return positionid;
        }

        public void setPositionid(int positionid) {
            this.positionid = positionid;
        }

        public List<Double> getPosition() {
            return position;
        }

        public void setPosition(List<Double> position) {
            this.position = position;
        }
    }
}
