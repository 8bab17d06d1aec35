/*
 * Holds the camera-tip response: a return code, a message and a list of tips, each with a title
 * and a flag string. Only getters exist, so nothing in the class sets the fields.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.List;

/**
 * 车灯说明（拍摄提示语）
 */
public class CameraTipsBean {
    private int returncode;
    private String message;
    private List<ResultBean> result;

    public int getReturncode() {
        return returncode;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        /**
         * "1" means the tip is shown.
         */
        private String field2;

        public String getTitle() {
            return title;
        }

        public String getField2() {
            return field2;
        }
    }
}
