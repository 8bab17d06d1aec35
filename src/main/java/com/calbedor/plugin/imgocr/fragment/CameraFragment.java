/*
 * Runs the camera screen of an OCR flow: opens the hardware camera on resume, previews it on a
 * SurfaceView, supports pinch zoom, tap-to-focus and a torch toggle, and captures a JPEG. A
 * capture is copied and handed to a worker thread, which decodes it, rotates it using the
 * orientation-sensor bucket and the camera facing, and saves it. The worker then posts a message
 * so the UI thread opens ScanImageActivity, or defers that until the next onResume when the app is
 * in the background. Gallery picks arrive through onActivityResult and reach the same scan page.
 * Light-sensor callbacks blink the flash icon in low light. cameraInst, isCameraReleased and
 * isTakeProcessing are shared between the UI thread and worker threads; the camera is opened in
 * onResume and released in onPause.
 */
package com.calbedor.plugin.imgocr.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.club.util.ImageHandleUtil;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.business.ui.selectimg.bean.SelectImageEntity;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.activity.CameraActivity;
import com.calbedor.plugin.imgocr.activity.ScanImageActivity;
import com.calbedor.plugin.imgocr.bean.CameraTipsBean;
import com.calbedor.plugin.imgocr.bean.SensorData;
import com.calbedor.plugin.imgocr.servant.CameraTipsServant;
import com.calbedor.plugin.imgocr.util.CameraUtil;
import com.calbedor.plugin.imgocr.util.ImgOCRContants;
import com.calbedor.plugin.imgocr.util.ImgOCRFileUtils;
import com.calbedor.plugin.imgocr.util.LightSensorManager;
import com.calbedor.plugin.imgocr.util.OCRImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its four buttons and as the listener for the orientation
 * sensor; protected members such as startScanImg, nofityScanFile, initTipsViewAnimation and
 * setTakePhotoPv let subclasses change navigation, tips and analytics names.
 */
public class CameraFragment extends BaseFragment implements
        View.OnClickListener, SensorEventListener {

    private static final String TAG = "ImgOCR";
    /**
     * Only onActivityResult checks this request code, to recognise a gallery selection result.
     */
    private static final int PIC_TYPE_GALLERY = 2001;
    private static final int IMGORC_REQUEST = 2;

    /**
     * Path of the latest saved capture, written on the UI thread by the handler just before
     * gotoScanPage reads it.
     */
    protected String mFilePath;

    protected SurfaceHolder surfaceHolder;
    /**
     * Passed to Camera.open and compared with CameraInfo facing constants when the saved image is
     * rotated, so it must match the camera that is actually open.
     */
    protected int cameraPosition = 0; //0代表后摄像头，1代表前置摄像头
    /**
     * Static so the static LightChangeListenerImpl can read it without a fragment reference; it is
     * also shared with any other instance, which is why onCreateView and resetOpenLight clear it.
     */
    private static boolean isOpenLight = false;
    private RelativeLayout topRly;
    private TextView lightTipsView;
    /**
     * Accumulated zoom index, kept within 0..getMaxZoom() by addZoomIn.
     */
    private int curZoomValue = 0;
    /**
     * Set to true before release() and back to false after each open, so setupCamera, startPreview
     * and turnLight can skip a camera that is gone.
     */
    private boolean isCameraReleased = false;
    /**
     * Blocks repeated takePicture calls until the save thread ends in its finally block or
     * startPreview clears it.
     */
    private boolean isTakeProcessing = false;

    /**
     * Holds the latest SensorData bucket from onSensorChanged; SaveImageTask reads it on a worker
     * thread, and gotoScanPage forwards it.
     */
    private int currentOrientation = 0;/*Orientation:当前获取的照片方向*/
    protected TextView tipsView;
    /**
     * Gesture state, FOCUS or ZOOM; ACTION_UP stores 1, which is the FOCUS value.
     */
    private int mode;

    private SensorManager mSensorManager;

    /**
     * Null when the device has no such sensor; onResume and onPause then skip registration.
     */
    private Sensor mOrientation;//重力感应

    private SurfaceView mSurfaceView;
    protected ImageView openLight;
    private Button mTakePhotoBtn;//拍照按钮

    /**
     * Message code SaveImageTask sends once the JPEG file is written; only the handler reacts to
     * it.
     */
    private static final int PREVIEWIMG_REQUEST = 3;
    private ImgOCRFileUtils fileUtils;
    /**
     * Null whenever the camera is closed, because releaseCamera nulls it; delayed callbacks check
     * it before use.
     */
    protected Camera cameraInst = null;//摄像机实例
    /**
     * Shared by pointFocus and showPoint: showPoint edits this object and pointFocus then applies
     * it with setParameters.
     */
    private Camera.Parameters parameters;


    View mRootView;
    private LightSensorManager mLightSensorManager;
    private LightChangeListenerImpl lightListenerImpl;

    private int lightTipViewWidth = 0;
    private int lightTipViewOffset = 0;
    /**
     * Screen size used as the decode target for captured JPEGs; onResume refreshes it.
     */
    private int screenW = 0;
    private int screenH = 0;
    private RelativeLayout bootomRly;
    /**
     * One blink animation shared across instances; null means none is running, and onLightWeak
     * relies on that to avoid starting a second one.
     */
    static ValueAnimator alphaAnimator = null;

    private SelectImageEntity mImageEntity;
    /**
     * onPause sets this to true, and onActivityResult (which runs before the following onResume)
     * sets it to false, so the tip banner is skipped only right after a gallery pick.
     */
    private boolean isNeedShowTips = true;

    public CameraFragment() {
    }

    /**
     * The JPEG bytes go into a new array that only SaveImageTask holds, so the file is written off
     * the UI thread; if data is null, nothing is saved.
     */
    private Camera.PictureCallback mJpeg = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // 拷贝拍摄的jpeg数据，在子线程中保存

            if (data != null) {
                byte[] imagedata = new byte[data.length];
                System.arraycopy(data, 0, imagedata, 0, data.length);
                new SaveImageTask(imagedata).start();
            }

            // 重启预览
            if (cameraInst != null) {
                // The preview is restarted here because the camera stops it after takePicture.
                cameraInst.stopPreview();
                cameraInst.startPreview();
            }
        }
    };

    private Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    /**
     * Set when a capture finishes while the app is in the background; onResume clears it and
     * navigates.
     */
    private boolean pendingGotoScanPage = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * messages from SaveImageTask are handled on that thread and can touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The result is dropped if the activity is gone or finishing; otherwise the path
                // is stored, the media scanner is notified and the torch is switched off before
                // navigation.
                case PREVIEWIMG_REQUEST:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        String filePath = (String) msg.obj;
                        mFilePath = filePath;
                        nofityScanFile(filePath);
                        // Turns the torch off before leaving the screen, and sets the icon and
                        // flag to match, so they agree again when the user comes back.
                        if (isOpenLight && cameraInst != null) {
                            Camera.Parameters parameters = cameraInst.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            cameraInst.setParameters(parameters);
                            openLight.setImageResource(R.drawable.camera_flash_off);
                            isOpenLight = false;
                        }
                        // Navigation runs only when the app is in the foreground; otherwise
                        // pendingGotoScanPage is set and onResume performs it.
                        if (BackgroundUtils.isForeground(getActivity(), getActivity().getPackageName())) {
                            gotoScanPage();
                        } else {
                            pendingGotoScanPage = true;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Announces the new file to the media scanner through both the legacy broadcast and
     * MediaScannerConnection; it needs an attached activity, since getActivity() is dereferenced
     * directly.
     */
    protected void nofityScanFile(String filePath) {
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        if (getActivity().getApplicationContext() != null) {
            MediaScannerConnection.scanFile(getActivity().getApplicationContext(),
                    new String[]{filePath}, null, null);
        }
    }

    /**
     * Sends the orientation bucket along with the file path so the scan page knows how the device
     * was held.
     */
    private void gotoScanPage() {
        Intent it = new Intent(getActivity(), ScanImageActivity.class);
        it.putExtra("orientation", currentOrientation);
        it.putExtra(ScanImageActivity.IMAGEFILEPATH, mFilePath);
        startScanImg(it);
    }

    /**
     * 用于拍摄/相册选择进入扫描结果页的跳转
     *
     * @param intent
     */
    protected void startScanImg(Intent intent) {
        // Hook for both capture and gallery results; a subclass can override it to launch
        // differently.
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtil.d(TAG, "CarmeraFragment >>>>>>>>>onCreateView");
        mRootView = View.inflate(getActivity(), R.layout.camera_fragment, null);
        screenW = ScreenUtils.getScreenWidth(getActivity());
        screenH = ScreenUtils.getScreenHeight(getActivity());
        lightTipViewOffset = ScreenUtils.dpToPxInt(getActivity(), 10.0f);

        // Cleared on each view creation because the static flag may still hold another instance's
        // torch state.
        isOpenLight = false;
        CameraUtil.init(getActivity());

        initView();
        initData();

        mSensorManager = (SensorManager) getActivity().getSystemService(getActivity().SENSOR_SERVICE);
        mLightSensorManager = LightSensorManager.getInstance();

        // The listener holds this fragment only weakly, so the LightSensorManager singleton does
        // not keep a destroyed fragment alive.
        lightListenerImpl = new LightChangeListenerImpl(this);
        mLightSensorManager.setLightChangeListener(lightListenerImpl);

        // TYPE_ORIENTATION reports degrees; onSensorChanged reads values[1] as pitch and values[2]
        // as roll.
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        return mRootView;
    }

    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * Static nested class with no implicit outer reference; every access goes through
     * weakReference and is skipped once the fragment has been collected.
     */
    private static class LightChangeListenerImpl implements LightSensorManager.LightChangeListener {

        private WeakReference<CameraFragment> weakReference;

        public LightChangeListenerImpl(CameraFragment currentFragment) {
            weakReference = new WeakReference<CameraFragment>(currentFragment);
        }

        @Override
        public void onLightWeak() {
            CameraFragment cameraFragment = weakReference.get();
            if (cameraFragment != null) {
                TextView lightTips = cameraFragment.getLightTipsView();
                if (lightTips.getVisibility() == View.GONE) {
                    // A blink starts only when the tip is hidden, the torch is off and no animator
                    // exists; it fades the flash icon's alpha from 255 to 30 over 1 s after a 300
                    // ms delay and repeats until stopLightAnimator.
                    if (!isOpenLight && alphaAnimator == null) {
                        alphaAnimator = ValueAnimator.ofInt(0xff, 0x1E);
                        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                CameraFragment currentFragment = weakReference.get();
                                if (currentFragment != null) {
                                    int curValue = (int) valueAnimator.getAnimatedValue();
                                    currentFragment.getOpenLight().setAlpha(curValue);
                                }
                            }
                        });

                        alphaAnimator.addListener(new AnimatorListenerAdapter() {
                            // When the blink starts, the tip becomes visible and the icon switches
                            // to flash-on to prompt the user to turn on the light.
                            @Override
                            public void onAnimationStart(Animator animation) {
                                CameraFragment currentFragment = weakReference.get();
                                if (currentFragment != null) {
                                    currentFragment.getLightTipsView().setVisibility(View.VISIBLE);
                                    currentFragment.getOpenLight().setImageResource(R.drawable.camera_flash_on);
                                }
                            }

                            // Runs when stopLightAnimator ends the blink: restores full alpha,
                            // hides the tip and picks the icon that matches the current torch
                            // state.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                CameraFragment currentFragment = weakReference.get();
                                if (currentFragment != null) {
                                    currentFragment.getOpenLight().setAlpha(0xff);
                                    currentFragment.getLightTipsView().setVisibility(View.GONE);
                                    if (isOpenLight) {
                                        currentFragment.getOpenLight().setImageResource(R.drawable.camera_flash_on);
                                    } else {
                                        currentFragment.getOpenLight().setImageResource(R.drawable.camera_flash_off);
                                    }
                                }
                            }
                        });
                        alphaAnimator.setInterpolator(new LinearInterpolator());
                        alphaAnimator.setDuration(1000l);
                        alphaAnimator.setStartDelay(300l);
                        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        alphaAnimator.start();
                    }
                }
            }
        }

        @Override
        public void onLightNormal() {
            CameraFragment cameraFragment = weakReference.get();
            // Visibility of the tip shows that a blink has started, so it is only stopped then.
            if (cameraFragment != null && cameraFragment.getLightTipsView().getVisibility() == View.VISIBLE) {
                stopLightAnimator();
            }
        }

        @Override
        public void onLightStrong() {

        }
    }

    /**
     * Resets only the flag and the icon; the camera's flash mode is not changed here.
     */
    protected void resetOpenLight() {
        isOpenLight = false;
        openLight.setImageResource(R.drawable.camera_flash_off);
    }

    protected void initData() {
        fileUtils = ImgOCRFileUtils.getInst();
    }

    /**
     * Order matters: deferred navigation runs first, then the tips and flash icon are reset,
     * screen metrics are refreshed and openCamera closes any old camera before opening a new one;
     * only then can the preview and sensors start.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "CarmeraFragment >>>>>>>>>onResume");
        //拍照后处于后台时，回到前台再跳转预览页
        if (pendingGotoScanPage) {
            pendingGotoScanPage = false;
            gotoScanPage();
        }
        initTipsViewAnimation();
        resetOpenLight();
        CameraUtil.init(getActivity());
        screenW = ScreenUtils.getScreenWidth(getActivity());
        screenH = ScreenUtils.getScreenHeight(getActivity());
        openCamera();
        try {
            if (cameraInst != null && !isCameraReleased) {
                parameters = cameraInst.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "获取相机参数异常");
        }

        // If the surface does not exist yet, SurfaceCallback.surfaceCreated starts the preview
        // once it does.
        if (cameraInst != null && surfaceHolder != null) {
            startPreview(cameraInst, surfaceHolder);
        }
        if (mOrientation != null) {
            // SENSOR_DELAY_GAME delivers orientation updates often enough for the bucket to follow
            // the device while aiming.
            mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_GAME);
        }
        mLightSensorManager.start(getActivity());
    }

    public ImageView getOpenLight() {
        return openLight;
    }

    public TextView getLightTipsView() {
        return lightTipsView;
    }

    private void layoutToolBar() {
        int margin = ScreenUtils.dpToPxInt(getActivity(), 15);
        RelativeLayout.LayoutParams topRlyParams = (RelativeLayout.LayoutParams) topRly.getLayoutParams();
        if (ResUtil.isNightMode()) {
            int stausHeight = ScreenUtils.getStatusBarHeight(getActivity());
            if (stausHeight != 0) {
                topRlyParams.topMargin = stausHeight + margin;
            }
        } else {
            topRlyParams.topMargin = margin;
        }
        topRly.setLayoutParams(topRlyParams);
    }

    /**
     * Releases the camera and stops both sensors whenever the screen leaves the foreground, and
     * re-arms the tip banner for the next resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, ">>>>>>>>>onPause");
        releaseCamera();
        if (mOrientation != null) {
            mSensorManager.unregisterListener(this);
        }
        mLightSensorManager.stop();
        isNeedShowTips = true;
    }

    @Override
    public void onDestroy() {
        // Drops the pending tip fade-out, the delayed autofocus and any PREVIEWIMG_REQUEST
        // message, so none of them run against a destroyed fragment.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static so the nested listener can call it; cancel() makes the end listener run and restore
     * the icon, and setting the field to null lets onLightWeak start a fresh blink later.
     */
    private static void stopLightAnimator() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator.end();
            alphaAnimator = null;
        }
    }

    private void initView() {
        lightTipsView = (TextView) mRootView.findViewById(R.id.lightTips);
        // Posted so it runs after layout, when the measured width has been set.
        lightTipsView.post(new Runnable() {
            @Override
            public void run() {
                lightTipViewWidth = lightTipsView.getMeasuredWidth();
            }
        });
        topRly = (RelativeLayout) mRootView.findViewById(R.id.topRly);
        tipsView = (TextView) mRootView.findViewById(R.id.tv_tip);
        mSurfaceView = (SurfaceView) mRootView.findViewById(R.id.my_surfaceView);

        //设置surface
        surfaceHolder = mSurfaceView.getHolder();
        // Push-buffer type is required for camera preview on old API levels and ignored on newer
        // ones.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);
        mSurfaceView.setBackgroundColor(40);
        // SurfaceCallback starts the preview when the surface is created and triggers focus when
        // it changes.
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());

        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A second finger more than 10 px from the first switches to ZOOM and records the
                // starting distance; ACTION_DOWN records the tap point for focusing.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_POINTER_DOWN:
                        dist = spacing(event);
                        // 如果连续两个点距离大于10，则判定为多点模式
                        if (spacing(event) > 10f) {
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 1;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        pointX = event.getX();
                        pointY = event.getY();
                        mode = FOCUS;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == ZOOM) {
                            float newDist = spacing(event);
                            if (newDist > 10f) {
                                // Relative spread is measured against the start distance. dist 200
                                // and newDist 500 give 1.5, which becomes +1; newDist 300 gives
                                // 0.5, which truncates to 0; newDist 150 gives -0.25×10 = -2.5,
                                // which becomes -2. Zooming out therefore steps faster, and every
                                // move event adds another step.
                                float tScale = (newDist - dist) / dist;
                                if (tScale < 0) {
                                    tScale = tScale * 10;
                                }
                                addZoomIn((int) (tScale));
                            }
                        }
                        break;
                }
                // Returning false lets the view handle the gesture normally, so a tap still
                // reaches the click listener, which focuses at the recorded point.
                return false;
            }

        });

        mSurfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Uses the coordinates stored on the last ACTION_DOWN, because a click carries
                    // no position.
                    pointFocus((int) pointX, (int) pointY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        openLight = (ImageView) mRootView.findViewById(R.id.openLight);

        bootomRly = (RelativeLayout) mRootView.findViewById(R.id.bootomRly);
        ImageView mAlumbImage = (ImageView) mRootView.findViewById(R.id.lookPictureIv);
        mTakePhotoBtn = (Button) mRootView.findViewById(R.id.takePhoto);

        ImageButton cameraSwitch = (ImageButton) mRootView.findViewById(R.id.cameraSwitch);

        cameraSwitch.setOnClickListener(this);
        mTakePhotoBtn.setOnClickListener(this);
        openLight.setOnClickListener(this);
        mAlumbImage.setOnClickListener(this);
        // After layout, the surface is sized to CameraUtil's screen width and the larger of
        // CameraUtil's screen height and the content view height.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                    int previewHight = CameraUtil.screenHeight;
                    if (viewGroup != null && CameraUtil.screenHeight < viewGroup.getHeight()) {
                        previewHight = viewGroup.getHeight();
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CameraUtil.screenWidth, previewHight);
                    mSurfaceView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 重新设置mSurfaceview
        try {
            // The resize is posted to run after the new layout; it uses the current screen width
            // as the width and as the starting height, then grows the height to the content view's
            // height if that is larger.
            LogUtil.d("FramingRect >>>> ", "CameraFragment onConfigurationChanged " + newConfig.toString());
            mSurfaceView.post(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                        int previewHight = ScreenUtils.getScreenWidth(getActivity());
                        if (viewGroup != null && previewHight < viewGroup.getHeight()) {
                            previewHight = viewGroup.getHeight();
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), previewHight);
                        LogUtil.d("FramingRect >>>> ", "mSurfaceView updateLayout width " + ScreenUtils.getScreenWidth(getActivity()));
                        mSurfaceView.setLayoutParams(params);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);


    }

    /**
     * The cached tip is shown only when the first result has field2 "1" and a non-empty title;
     * otherwise the method returns before the request and animations. It fades in over 1 s, fades
     * out 4 s later and is then hidden.
     */
    protected void initTipsViewAnimation() {
        // 显示拍摄提示语
        if (isNeedShowTips) {
            CameraTipsServant servant = new CameraTipsServant();
            CameraTipsBean tipsBean = servant.getCache();
            // When the cached list is empty, the request and fade animations still run on the tip
            // view with whatever text and visibility it already has.
            if (tipsBean.getResult() != null && tipsBean.getResult().size() != 0) {
                CameraTipsBean.ResultBean resultBean = tipsBean.getResult().get(0);
                if (tipsBean == null || !"1".equals(resultBean.getField2())
                        || TextUtils.isEmpty(resultBean.getTitle())) {
                    return;
                }
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(resultBean.getTitle());
            }

            // The response is ignored here; only the cache read above decides what is shown.
            servant.getCameraTips(new ResponseListener<CameraTipsBean>() {
                @Override
                public void onReceiveData(CameraTipsBean cameraTipsBean, EDataFrom eDataFrom, Object o) {
                }
            });
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(1000l);
            tipsView.startAnimation(alphaAnimation);
            final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tipsView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };
            // Posted on the fragment handler so onDestroy can cancel the fade-out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(1000l);
                    alphaAnimation.setAnimationListener(animationListener);
                    tipsView.startAnimation(alphaAnimation);
                }
            }, 4000);
        }
    }

    /**
     * Lets subclasses change the capture event name and the typeid value sent for gallery
     * selection.
     */
    protected void setTakePhotoPv(String takePhotoPv, String selectImgPv) {
        this.takePhotoPv = takePhotoPv;
        this.selectImgPv = selectImgPv;
    }

    private String takePhotoPv = "imgocr_takephoto";
    private String selectImgPv = "1";

    /**
     * Posts the given event name with the current user id as its only parameter.
     */
    public void analyticsClickPvParams(String takePhotoPv) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams(takePhotoPv, params);
    }

    public void analyticsSelectImgPvParams() {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", selectImgPv, 2);
        UmsAnalytics.postEventWithParams("imgocr_selectimg", params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openLight:
                turnLight(cameraInst);
                break;
            case R.id.lookPictureIv:
                analyticsSelectImgPvParams();
                doSelectImage();
                break;
            // The isTakeProcessing check ensures that fast repeated taps start only one capture;
            // the flag is cleared by SaveImageTask or by the next startPreview.
            case R.id.takePhoto:// 拍照
                if (cameraInst != null && !isTakeProcessing) {
                    isTakeProcessing = true;
                    try {
                        analyticsClickPvParams(takePhotoPv);
                        cameraInst.takePicture(myShutterCallback, null, mJpeg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void doSelectImage() {
        SelectDirectoryActivity.invoke(getActivity());
    }

    /**
     * Clamps the running index, e.g. 3 with delta -5 gives 0, and 28 with delta +5 and a max of 30
     * gives 30. The index is applied directly through setZoom, or by startSmoothZoom when the
     * camera supports smooth zoom.
     */
    private void addZoomIn(int delta) {
        try {
            Camera.Parameters params = cameraInst.getParameters();
            if (params.isZoomSupported()) {
                curZoomValue += delta;
                if (curZoomValue < 0) {
                    curZoomValue = 0;
                } else if (curZoomValue > params.getMaxZoom()) {
                    curZoomValue = params.getMaxZoom();
                }

                if (!params.isSmoothZoomSupported()) {
                    params.setZoom(curZoomValue);
                    cameraInst.setParameters(params);
                    return;
                } else {
                    cameraInst.startSmoothZoom(curZoomValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float dist;//两指按下时的间距

    /**
     * Euclidean distance between the first two pointers, e.g. (0,0) and (30,40) give 50; it needs
     * at least two pointers in the event.
     */
    private float spacing(MotionEvent event) {
        if (event == null) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x + y * y));
    }

    private float pointX;
    private float pointY;

    /**
     * Cancels any running focus, lets showPoint write the metering area and focus mode into the
     * shared parameters, applies them, then starts a fresh autofocus.
     */
    private void pointFocus(int x, int y) {
        if (cameraInst != null) {
            cameraInst.cancelAutoFocus();
            parameters = cameraInst.getParameters();
            // Metering areas and Camera.Area exist from API 14 on, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                //1、首先判断是否支持
                showPoint(x, y);
            }
            cameraInst.setParameters(parameters);
            autoFocus();
        }
    }

    // 设置聚焦区域
    private void showPoint(int x, int y) {
        // Maps the touch point into the camera's -1000..1000 space with axes swapped for the 90°
        // preview rotation, then builds a box of up to 200×200 around it, cut off at the edges.
        if (parameters.getMaxNumMeteringAreas() > 0) {
            //2、List<Area> 对象中添加一个Camera.Area对象，创建Camera.Area对象是要根据触摸位置区域动态调整
            //Rect是一个矩形区域，四个值确定位于x，y轴上的空间，最大不能操作-1000~1000，这里根据触摸点区域建立区域
            List<Camera.Area> areas = new ArrayList<>();
            // With a 1080×1920 screen, a tap at (540,960) gives rectY 0 and rectX 0, so the box is
            // (-100,-100,100,100); a tap at (0,0) gives rectX -1000 and rectY 1000, so the box is
            // (-1000,900,-900,1000).
            int rectY = -x * 2000 / CameraUtil.screenWidth + 1000;//这里之所以这样写是因为相机做了旋转90度的操作。
            int rectX = y * 2000 / CameraUtil.screenHeight - 1000;
            int left = rectX < -900 ? -1000 : rectX - 100;
            int top = rectY < -900 ? -1000 : rectY - 100;
            int right = rectX > 900 ? 1000 : rectX + 100;
            int bottom = rectY > 900 ? 1000 : rectY + 100;
            Rect meteringRect = new Rect(left, top, right, bottom);
            // Weight 800 on the 1..1000 scale Camera.Area accepts; this is the only area in the
            // list.
            areas.add(new Camera.Area(meteringRect, 800));
            parameters.setMeteringAreas(areas);
        }
        // Continuous-picture focus is set even when metering areas are not supported.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /**
     * 自动聚焦
     */
    private void autoFocus() {
        // Runs on a new thread and waits 100 ms before autoFocus; if focus succeeds, setupCamera
        // reapplies the preview and picture sizes. surfaceChanged and pointFocus call it.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                cameraInst.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            setupCamera(camera);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 设置camera
     */
    private void setupCamera(Camera camera) {
        // Called right after each open and after each successful focus; it switches to
        // FOCUS_MODE_AUTO when supported, picks the preview size and the picture size closest to
        // the screen, and sets JPEG quality 100. Any failure is only printed.
        if (camera != null && !isCameraReleased) {
            try {
                Camera.Parameters params = camera.getParameters();
                // 设置聚焦模式
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // 预览图尺寸
                Camera.Size previewSize = CameraUtil.findBestPreviewResolution(camera);
                params.setPreviewSize(previewSize.width, previewSize.height);
                // 文字拍照图片尺寸
                Camera.Size pictureSize = CameraUtil.getInstance().getCloselyPreSize(true, ScreenUtils.getScreenWidth(getActivity()),
                        ScreenUtils.getScreenHeight(getActivity()), params.getSupportedPictureSizes());

                params.setPictureSize(pictureSize.width, pictureSize.height);
                params.setJpegQuality(100);
                camera.setParameters(params);
                camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast and returns when there is no usable camera or no flash modes; otherwise it
     * switches OFF to TORCH and TORCH to OFF, and leaves other modes such as auto unchanged.
     */
    private void turnLight(Camera camera) {
        try {
            if (camera == null || isCameraReleased
                    || camera.getParameters() == null) {
                if (!getActivity().isFinishing()) {
                    AHCustomToast.makeText(getActivity(),
                            getResources().getString(R.string.open_camera_error),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // 处理闪光灯是否存在
            if (camera.getParameters() != null
                    && camera.getParameters().getSupportedFlashModes() == null) {
                if (!getActivity().isFinishing()) {
                    AHCustomToast.makeText(getActivity(),
                            getResources().getString(R.string.open_flight_error),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = camera.getParameters().getFlashMode();
            List<String> flashModes = camera.getParameters().getSupportedFlashModes();
            // Turning on needs the current mode to be "off" and FLASH_MODE_ON to be among the
            // supported modes, but sets TORCH so the light stays on during preview.
            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);   //开启
                camera.setParameters(parameters);
                openLight.setImageResource(R.drawable.camera_flash_on);
                isOpenLight = true;
                // 停止动画
                stopLightAnimator();
            } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭
                openLight.setImageResource(R.drawable.camera_flash_off);
                isOpenLight = false;
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "camera open error or release");
        }
    }

    /**
     * Opens the camera at the given index and returns null when opening fails, leaving
     * isCameraReleased untouched in that case.
     */
    protected Camera getCamera(int cameraPos) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraPos);
            isCameraReleased = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Uses cameraInst for the display but the camera argument for orientation and start, so
     * callers pass cameraInst itself.
     */
    protected void startPreview(final Camera camera, SurfaceHolder surfaceHolder) {
        if (!isCameraReleased) {
            try {
                cameraInst.setPreviewDisplay(surfaceHolder);
                // Clearing the capture guard here re-enables the shutter whenever a preview
                // starts.
                isTakeProcessing = false;
                //照相机ORIENTATION问题
                currentRotation = CameraUtil.getInstance().setCameraDisplayOrientation(getActivity(), cameraPosition, camera);
                camera.startPreview();
                // Delayed 100 ms after the preview starts; one autofocus pass runs without a
                // callback, skipped if the camera has been released by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (cameraInst != null) {
                                cameraInst.autoFocus(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测CAMERA权限
     */
    private boolean checkCameraPermiss() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Display rotation reported by CameraUtil during startPreview; back-camera saves add it to the
     * device-orientation angle.
     */
    private int currentRotation;

    /**
     * Worker for one capture: decodes a bitmap sampled to the screen size, writes the rotated
     * image under the imgocr directory and reports the path to the handler, or posts a toast when
     * storage is missing or an error occurs.
     */
    class SaveImageTask extends Thread {

        private byte[] data;

        SaveImageTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // Decoding to about screen size keeps the bitmap smaller than the full-resolution
                // JPEG.
                Bitmap bitmap = CameraUtil.decodeSampledBitmapFromResource(data, screenW, screenH);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    String dirPath = ImgOCRFileUtils.getRootDirectoryPath()
                            + File.separator + "imgocr";

                    File imageDir = new File(dirPath);
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    // File name is the DeviceHelper.getIMEI() value plus the current milliseconds,
                    // so successive captures get different names.
                    String imagePath = dirPath + File.separator
                            + DeviceHelper.getIMEI() + "_" + System.currentTimeMillis() + ".jpg";
                    File file = new File(imagePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    //方向修复
                    int degress = 0;
                    // Angle table. Back camera: LANDSCAPE_LEFT 270, LANDSCAPE_RIGHT 90,
                    // PORTRAIT_BOTTOM 180, else 0. Front camera: LANDSCAPE_LEFT 0, LANDSCAPE_RIGHT
                    // 180, PORTRAIT_BOTTOM 90, else 270.
                    if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        if (currentOrientation == SensorData.LANDSCAPE_LEFT) {
                            degress = 270;
                        } else if (currentOrientation == SensorData.LANDSCAPE_RIGHT) {
                            degress = 90;
                        } else if (currentOrientation == SensorData.PORTRAIT_BOTTOM) {
                            degress = 180;
                        }
                    } else {
                        if (currentOrientation == SensorData.LANDSCAPE_LEFT) {
                            degress = 0;
                        } else if (currentOrientation == SensorData.LANDSCAPE_RIGHT) {
                            degress = 180;
                        } else if (currentOrientation == SensorData.PORTRAIT_BOTTOM) {
                            degress = 90;
                        } else {
                            degress = 270;
                        }
                    }
                    // The front camera uses CameraUtil.rotateFront with the sensor angle only;
                    // currentRotation is not added.
                    if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        OCRImageUtils
                                .saveCache(CameraUtil.getInstance().rotateFront(degress, bitmap),
                                        imagePath, ImgOCRContants.MAX_IMG_SIZE);
                    } else {
                        //保存缓存文件
                        if (currentRotation != 0) {
                            // Example: currentRotation 90 with LANDSCAPE_RIGHT on the back camera
                            // rotates by 90 + 90 = 180.
                            OCRImageUtils
                                    .saveCache(ImageHandleUtil.rotate(currentRotation + degress, bitmap),
                                            imagePath, ImgOCRContants.MAX_IMG_SIZE);
                        } else {
                            OCRImageUtils
                                    .saveCache(ImageHandleUtil.rotate(degress, bitmap),
                                            imagePath, ImgOCRContants.MAX_IMG_SIZE);
                        }
                    }

                    // Sent through the fragment handler so the navigation in handleMessage runs on
                    // the handler's thread rather than this worker.
                    Message msg = Message.obtain();
                    msg.what = PREVIEWIMG_REQUEST;
                    msg.obj = imagePath;
                    handler.sendMessage(msg);
                } else {  //处理SDCard不可用的问题
                    // No file is written when external storage is not mounted; the toast must be
                    // posted because views cannot be touched from this thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AHCustomToast.makeText(getActivity(), "未检测到内存卡", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!getActivity().isFinishing()) {
                            AHCustomToast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } finally {
                // Runs on every path, so the shutter is usable again once the save attempt ends.
                isTakeProcessing = false;
            }
        }

    }

    /**
     * Buckets the device pose. Pitch between -135 and -45 is PORTRAIT, pitch between 45 and 135 is
     * PORTRAIT_BOTTOM, otherwise roll above 45 is LANDSCAPE_LEFT and roll below -45 is
     * LANDSCAPE_RIGHT. Pitch -90 gives PORTRAIT, pitch -10 with roll 80 gives LANDSCAPE_LEFT, and
     * a flat pose keeps the previous bucket.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        Sensor sensor = event.sensor;

        if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float pitch = event.values[1];
            float roll = event.values[2];
            if (pitch < -45 && pitch > -135) {
                if (currentOrientation != SensorData.PORTRAIT) {
                    currentOrientation = SensorData.PORTRAIT;
                }
            } else if (pitch > 45 && pitch < 135) {
                if (currentOrientation != SensorData.PORTRAIT_BOTTOM) {
                    currentOrientation = SensorData.PORTRAIT_BOTTOM;
                }
            } else if (roll > 45) {
                if (currentOrientation != SensorData.LANDSCAPE_LEFT) {
                    currentOrientation = SensorData.LANDSCAPE_LEFT;
                }
            } else if (roll < -45) {
                if (currentOrientation != SensorData.LANDSCAPE_RIGHT) {
                    currentOrientation = SensorData.LANDSCAPE_RIGHT;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Releases first so any previous instance is closed before reopening. A failure shows the
     * error tip through the host activity, which must be a CameraActivity for that cast.
     */
    public void openCamera() {
        releaseCamera();
        if (cameraInst == null) {
            try {
                // Opens the camera chosen by cameraPosition; setupCamera follows at once so sizes
                // are set before any preview starts.
                cameraInst = Camera.open(cameraPosition);
                isCameraReleased = false;
                setupCamera(cameraInst);
                LogUtil.d(TAG, "打开相机成功");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.d(TAG, "打开相机失败");
                ((CameraActivity) getActivity()).showOpenCameraErrorTip();
            }
        }
    }
    /**
     * Values for mode; FOCUS is also what ACTION_UP stores as the literal 1.
     */
    static final int FOCUS = 1;            // 聚焦

    static final int ZOOM = 2;// 缩放

    /**
     * surfaceDestroyed only logs, because onPause already releases the camera.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtil.d(TAG, ">>>>>>>>>surfaceDestroyed");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.d(TAG, ">>>>>>>>>surfaceCreated");
            // Covers the case where onResume opened the camera before the surface existed.
            if (cameraInst != null) {
                startPreview(cameraInst, holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

            // Every size or format change of the surface triggers a new delayed focus pass.
            autoFocus();
        }

    }

    /**
     * Calling it again does nothing once cameraInst is null; exceptions during teardown are only
     * printed.
     */
    public void releaseCamera() {
        try {
            if (cameraInst != null) {
                // The flag is set before release() so that callbacks on other threads already
                // treat the camera as gone.
                isCameraReleased = true;
                cameraInst.setPreviewCallback(null);
                cameraInst.stopPreview();
                cameraInst.release();
                cameraInst = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 相册选图返回后进入扫描页
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with the gallery request code are handled; the first entry of the
        // "topic_selected_image_list" extra is sent to the scan page and marked as coming from the
        // album.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PIC_TYPE_GALLERY:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // getExtras and the list are used without null checks, so a result for
                        // this request code must carry the list.
                        ArrayList<SelectImageEntity> selectList = extras.getParcelableArrayList("topic_selected_image_list");
                        mImageEntity = selectList.get(0);
                        if (mImageEntity != null) {
                            Intent it = new Intent(getActivity(), ScanImageActivity.class);
                            it.putExtra(ScanImageActivity.IMAGEFILEPATH, mImageEntity.getPath());
                            it.putExtra(ScanImageActivity.ISFROMALUM, true);
                            startScanImg(it);
                        }
                        // Suppresses the tip banner on the onResume that follows the gallery pick.
                        isNeedShowTips = false;
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
