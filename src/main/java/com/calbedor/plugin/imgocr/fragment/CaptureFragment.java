/*
 * Scans QR codes from the live back-camera preview and from a picture chosen in the album. Preview
 * frames arrive on the main thread and are handed one at a time to a private decode HandlerThread.
 * deliver posts each outcome back to the main thread, so the decoding and analyzed flags are only
 * touched there. The camera is held from onResume to onPause, and the preview starts once both the
 * camera and the surface exist, whichever comes second.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.CameraActivity;
import com.calbedor.plugin.imgocr.util.CodeUtils;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.List;

/**
 * 扫码：相机预览帧和相册图片中的二维码
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureFragment";
    /** CameraActivity 打开相册的 requestCode */
    private static final int REQUEST_CODE = 114;
    /** 相册图片缩小后的最长边 */
    private static final int MAX_PICTURE_SIDE = 1024;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface;
    /**
     * Created in onCreate and quit in onDestroy. Posts made after the quit are not run, so late
     * frames or album picks are dropped.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Bound to the main looper, so deliver changes the flags and calls the callback on the thread
     * that reads them in onPreviewFrame.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 正在解析一帧，其间的帧丢弃 */
    private boolean decoding;
    /** 已扫到结果，回到页面前不再解析 */
    private boolean analyzed;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.capture_fragment, container, false);
        surfaceHolder = ((SurfaceView) view.findViewById(R.id.capture_preview)).getHolder();
        surfaceHolder.addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new visit scans again even if the last one found a code.
        analyzed = false;
        openCamera();
    }

    @Override
    public void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        decodeThread.quit();
    }

    private void openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; the throw routes that case into the catch below.
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            // Only the on-screen preview turns; frames passed to onPreviewFrame keep the sensor's
            // layout.
            camera.setDisplayOrientation(90); // 竖屏
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back after setParameters so it is the size the frames really have.
            // onPreviewFrame needs it to tell decodeFrame the Y plane dimensions.
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            if (hasSurface) {
                startPreview();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "open camera failed: " + e);
            closeCamera();
            if (getActivity() instanceof CameraActivity) {
                ((CameraActivity) getActivity()).showOpenCameraErrorTip();
            }
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.e(TAG, "start preview failed: " + e);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches onPreviewFrame for a camera
            // that is being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops frames while one is being decoded, after a code was found, or before the preview
        // size is known. At most one decode task is therefore queued at a time.
        if (decoding || analyzed || previewSize == null) {
            return;
        }
        // Cleared in deliver on the main thread once the result is posted back, which lets the
        // next frame through.
        decoding = true;
        final int width = previewSize.width;
        final int height = previewSize.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                String text = CodeUtils.decodeFrame(data, width, height);
                Bitmap bitmap = null;
                // A bitmap is built only when a code was found: a reduced grayscale thumbnail of
                // the whole frame from zxing's renderThumbnail.
                if (text != null) {
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                            0, 0, width, height, false);
                    bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                            source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                }
                // Passed even when text is null, so that deliver can reset the decoding flag.
                deliver(bitmap, text, false);
            }
        });
    }

    /**
     * CameraActivity 转来相册选图的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE must match the code CameraActivity used when opening the album; otherwise
        // picks are ignored here.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Taken on the main thread before posting, so the decode thread does not call getActivity
        // while the fragment may be detaching.
        final Activity activity = getActivity();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String text = null;
                try {
                    // Loads a copy sampled down by powers of two against MAX_PICTURE_SIDE and
                    // decodes it. An IO or decode error leaves text null and is only logged.
                    bitmap = CodeUtils.loadBitmap(activity, uri, MAX_PICTURE_SIDE);
                    text = bitmap == null ? null : CodeUtils.decodeBitmap(bitmap);
                } catch (Exception e) {
                    LogUtil.e(TAG, "read picture failed: " + e);
                }
                deliver(bitmap, text, true);
            }
        });
    }

    /** 回到主线程通知结果；预览帧没有二维码（或页面已离开）时继续扫描 */
    private void deliver(final Bitmap bitmap, final String text, final boolean fromAlbum) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                decoding = false;
                // Preview results are dropped after a code was already found or once the fragment
                // is no longer resumed. Album results skip that check and are always reported.
                if (analyzeCallback == null || (!fromAlbum && (analyzed || !isResumed()))) {
                    return;
                }
                if (text != null) {
                    analyzed = true;
                    analyzeCallback.onAnalyzeSuccess(bitmap, text);
                } else if (fromAlbum) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "未识别到二维码", Toast.LENGTH_SHORT).show();
                    }
                    analyzeCallback.onAnalyzeFailed();
                }
            }
        });
    }
}
