// Replacement for the image library's ImageInfo: the size of a loaded picture.
package com.calbedor.commonlib.view.imageview;

public class ImageInfo {
    public final int width;
    public final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
