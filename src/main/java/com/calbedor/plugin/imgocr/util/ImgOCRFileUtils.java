/*
 * Resolves the root folder for image recognition files through the application context, preferring
 * app-specific external storage.
 */
package com.calbedor.plugin.imgocr.util;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

/**
 * 图片识别的文件目录：拍照和相册图片的副本都存在 getRootDirectoryPath() 下（调用方再加 imgocr 子目录）。
 */
public class ImgOCRFileUtils {
    private static ImgOCRFileUtils inst;

    private ImgOCRFileUtils() {
    }

    public static synchronized ImgOCRFileUtils getInst() {
        if (inst == null) {
            inst = new ImgOCRFileUtils();
        }
        return inst;
    }

    /**
     * The app's own folder on external storage (no permission needed); the internal files folder when
     * external storage is not available.
     */
    public static String getRootDirectoryPath() {
        Context context = AHBaseApplication.getContext();
        // getExternalFilesDir returns null when external storage is not mounted, hence the
        // fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // The path has no trailing separator; callers append the imgocr subfolder themselves.
        return root.getAbsolutePath();
    }
}
