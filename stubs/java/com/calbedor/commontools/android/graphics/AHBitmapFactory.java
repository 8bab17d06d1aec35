// Replacement for the common tools' AHBitmapFactory: BitmapFactory.decodeFile that answers null instead of running out of memory.
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class AHBitmapFactory {

    /** The decoded file, or null when it is missing, not an image or too large for memory. */
    public static Bitmap decodeFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
