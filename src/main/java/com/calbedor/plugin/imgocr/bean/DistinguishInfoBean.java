/*
 * Holds a list of detected objects, each with a type string and a position stored as a list of
 * coordinate lists. Its getters and setters do no checks.
 */
package com.calbedor.plugin.imgocr.bean;

import java.util.List;

public class DistinguishInfoBean {
    /**
     * Null until set, and getObjects returns the stored list itself, not a copy.
     */
    private List<DistinguishBean> objects;

    public List<DistinguishBean> getObjects() {
        return objects;
    }

    public void setObjects(List<DistinguishBean> objects) {
        this.objects = objects;
    }

    public static class DistinguishBean {
        private List<List<Double>> position;
        private String type;

        public List<List<Double>> getPosition() {
            return position;
        }

        public void setPosition(List<List<Double>> position) {
            this.position = position;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
