// Replacement for the app base's ImageUtils: image bounds and decoding at a given width.
package com.calbedor.mainlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageUtils {

    /** {height, width} of the image file as stored (no EXIF rotation); {0, 0} when unreadable. */
    public static int[] getImgSize(String path) {
        if (path == null || !new File(path).isFile()) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outHeight, 0), Math.max(options.outWidth, 0)};
    }

    /**
     * The image decoded and scaled to the given width (aspect kept). Narrower images keep their
     * size unless enlarge is set. Null when the file is not an image.
     */
    public static Bitmap decodeImage(String path, int width, boolean enlarge) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width || (bitmap.getWidth() < width && !enlarge)) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width * 1.0f / bitmap.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
