/*
 * Static helpers for camera setup and image handling. init must run before
 * findBestPreviewResolution: screenWidth and screenHeight start at 0, pickClosest returns null for
 * a zero height, and the current preview size is then used. Both size pickers share pickClosest:
 * an exact match wins, otherwise the nearest aspect ratio, with the larger area breaking
 * near-ties.
 */
package com.calbedor.plugin.imgocr.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.List;

/**
 * 相机工具：屏幕尺寸、预览/拍照尺寸的选择、预览方向、采样解码和前置摄像头图片的镜像。
 */
public class CameraUtil {
    /**
     * Filled only by init and shared process-wide.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static CameraUtil instance;

    private CameraUtil() {
    }

    public static synchronized CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    public static void init(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The supported preview size whose aspect ratio is nearest the screen's (long side / short side);
     * among equal ratios the larger one. The current preview size when the camera lists none.
     */
    public static Camera.Size findBestPreviewResolution(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        // The screen is passed as long side over short side because camera sizes are listed
        // landscape. For example, a 1080×1920 screen asks for 1920×1080 and gets that size if it
        // is listed.
        Camera.Size best = pickClosest(Math.max(screenWidth, screenHeight), Math.min(screenWidth, screenHeight),
                params.getSupportedPreviewSizes());
        return best != null ? best : params.getPreviewSize();
    }

    /**
     * The size of sizes (landscape, as the camera reports them) equal to the surface, else the one whose
     * ratio is nearest the surface's; a portrait surface is turned to landscape first.
     */
    public Camera.Size getCloselyPreSize(boolean isPortrait, int surfaceWidth, int surfaceHeight,
                                         List<Camera.Size> sizes) {
        // Portrait swaps the surface sides, so a 720×1280 portrait surface asks for 1280×720.
        int reqWidth = isPortrait ? surfaceHeight : surfaceWidth;
        int reqHeight = isPortrait ? surfaceWidth : surfaceHeight;
        return pickClosest(reqWidth, reqHeight, sizes);
    }

    private static Camera.Size pickClosest(int reqWidth, int reqHeight, List<Camera.Size> sizes) {
        if (sizes == null || reqHeight <= 0) {
            return null;
        }
        float reqRatio = (float) reqWidth / reqHeight;
        Camera.Size best = null;
        float bestDelta = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width == reqWidth && size.height == reqHeight) {
                return size;
            }
            float delta = Math.abs((float) size.width / size.height - reqRatio);
            // Ratios within 0.001 count as equal, and then the larger area wins. For 16:9,
            // 1280×720 and 1920×1080 both have delta 0, and 1920×1080 is kept. The first size
            // always passes the first test, so best is set before the area comparison reads it.
            if (delta < bestDelta - 0.001f
                    || (Math.abs(delta - bestDelta) <= 0.001f && size.width * size.height > best.width * best.height)) {
                bestDelta = delta;
                best = size;
            }
        }
        return best;
    }

    /**
     * Turns the preview to the screen's rotation (front camera: mirrored, as Camera.setDisplayOrientation
     * describes) and returns the degrees set.
     */
    public int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the sum is negated to undo the mirror. For example, sensor orientation
            // 270 at rotation 0 gives (360 − 270) % 360 = 90.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera: sensor orientation 90 at rotation 90 gives (90 − 90 + 360) % 360 = 0.
            // The +360 keeps the result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
        return result;
    }

    /**
     * 前置摄像头：旋转 degree 度后左右镜像，与预览看到的一致。
     */
    public Bitmap rotateFront(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Scaling x by −1 after the rotation mirrors the rotated image left to right.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the JPEG sampled down by a power of two while both sides stay at least the requested ones
     * (long side against long side, so a landscape picture fits a portrait screen).
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int reqLong = Math.max(reqWidth, reqHeight);
        int reqShort = Math.min(reqWidth, reqHeight);
        int sample = 1;
        // Example: a 4000×3000 JPEG with a 1080×1920 request. Sample 2 gives 2000×1500, both sides
        // still at least 1920 and 1080. Sample 4 would give 1000×750, so 2 is used.
        while (longSide / (sample * 2) >= reqLong && shortSide / (sample * 2) >= reqShort) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
