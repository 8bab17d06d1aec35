/*
 * Static image helpers for the recognition flow: size-bounded JPEG saving, base64 encoding,
 * reading the EXIF rotation and rotating a bitmap. None of them keeps state; each returns a new
 * result or writes the given path.
 */
package com.calbedor.plugin.imgocr.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.calbedor.mainlib.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按大小压缩保存、base64、EXIF 角度和旋转。
 */
public class OCRImageUtils {
    private static final String TAG = "OCRImageUtils";

    /**
     * Saves the bitmap as a JPEG of at most maxKb kilobytes: the quality steps down from 90 to 10, then
     * the picture is scaled down by 0.8 until it fits. Returns false when the file cannot be written.
     */
    public static boolean saveCache(Bitmap bitmap, String path, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap current = bitmap;
        // Example with maxKb 200: while the JPEG is above 204,800 bytes it is retried at 80, 70, …
        // 10. If quality 10 still does not fit, each further round shrinks both sides by 0.8
        // (1000×800 → 800×640) at quality 10.
        int quality = 90;
        current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024) {
            if (quality > 10) {
                quality -= 10;
            } else {
                int w = Math.max(1, (int) (current.getWidth() * 0.8f));
                int h = Math.max(1, (int) (current.getHeight() * 0.8f));
                // Sides cannot shrink below 1, so at 1×1 the loop stops and the last JPEG is
                // written even though it is still over the limit.
                if (w == current.getWidth() && h == current.getHeight()) {
                    break;
                }
                current = Bitmap.createScaledBitmap(current, w, h, true);
            }
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Only this write can fail; all compression happens in memory.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            out.writeTo(fos);
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "saveCache failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The bitmap as JPEG (quality 90), base64 without line breaks.
     */
    public static String getBitmapStrBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the whole string on one line with no inserted line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 读取图片 EXIF 中的旋转角度（0/90/180/270），读不到时为 0。
     */
    public static int readPictureDegree(String path) {
        try {
            // Flipped and transposed orientations fall to the default and count as 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 顺时针旋转 angle 度后的新图片。
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With filter true the result is smoothed. For 90 or 270 degrees the width and height
        // swap, so 4000×3000 becomes 3000×4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
