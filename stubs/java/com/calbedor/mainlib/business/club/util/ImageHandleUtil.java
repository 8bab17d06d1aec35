// Replacement for the host library's ImageHandleUtil: rotates a bitmap.
package com.calbedor.mainlib.business.club.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageHandleUtil {

    /** The bitmap turned clockwise by degree; the same bitmap when the turn is a multiple of 360. */
    public static Bitmap rotate(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
