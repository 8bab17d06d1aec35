/*
 * Mutable holder of four int edges plus a Rect and an image size. The constructor sets only the
 * edges and the Rect, so imgWidth and imgHeight stay 0 until assigned.
 */
package com.calbedor.plugin.imgocr.bean;

import android.graphics.Rect;

// left top right bottom
public class PositionBean {
    public int mleft;
    public int mtop;
    public int mright;
    public int mbottom;
    public Rect mDrawableFloat;
    public int imgWidth;
    public int imgHeight;

    public PositionBean(int mleft, int mtop, int mright, int mbottom, Rect drawableFloat) {
        this.mleft = mleft;
        this.mtop = mtop;
        this.mright = mright;
        this.mbottom = mbottom;
        this.mDrawableFloat = drawableFloat;
    }
}
