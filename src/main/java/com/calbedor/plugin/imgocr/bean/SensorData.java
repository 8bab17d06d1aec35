/*
 * Five int orientation constants numbered 0 to 4. No other values are defined here.
 */
package com.calbedor.plugin.imgocr.bean;

public class SensorData {
    public static final int LYING = 0;

    public static final int LANDSCAPE_RIGHT = 1;

    /**
     * 竖屏
     */
    public static final int PORTRAIT = 2;

    public static final int LANDSCAPE_LEFT = 3;

    public static final int PORTRAIT_BOTTOM = 4;
}
