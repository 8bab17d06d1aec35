/*
 * Hosts the camera screen with four tabs (code scanning, car recognition, credit card and face
 * scoring), each backed by its own fragment swapped into one container. onCreate works out the
 * starting tab from the launching intent, then checks camera and storage permissions. initView,
 * which builds the fragments and buttons, runs only once those permissions are granted, whether at
 * once, after the rationale dialog or after a return from system settings. Tab buttons go through
 * changeTab, which swaps the fragment, updates the button alphas and title, and restarts page-view
 * analytics. Decoded code text from the scan fragment comes back through analyzeCallback into
 * goSchemeJump, which opens an in-app link.
 */
package com.calbedor.plugin.imgocr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.fragment.CameraFragment;
import com.calbedor.plugin.imgocr.fragment.CaptureFragment;
import com.calbedor.plugin.imgocr.fragment.DistinguishFragment;
import com.calbedor.plugin.imgocr.fragment.FaceScoreFragment;
import com.calbedor.plugin.imgocr.util.CodeUtils;

import java.net.URLEncoder;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CameraActivity extends ImgocrBaseActivity implements View.OnClickListener {
    /**
     * Request code for the album picker started in openAlbum; the result comes back through
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 114;
    /**
     * Static join point parts, built once in the static initializer and passed to VisitPathTracer
     * at the start of the matching lifecycle method.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    
    static {
        initJoinPoints();
    }
    private static final String TAG = CameraActivity.class.getSimpleName();
    /** 表示拍照的类型 "type" */
    public static final String TYPE = "type";
    /**
     * The four tab fragments are only created in initView, so they stay null until permissions are
     * granted.
     */
    CaptureFragment captureFragment;
    DistinguishFragment distinguishFragment;
    CameraFragment scanImageFragment;
    FaceScoreFragment faceScoreFragment;
    private TextView close;
    private ImageView album;
    TextView btnCamera;
    TextView btnDistinguish;
    TextView btnFaceScore;
    TextView btnCapture;
    private View mContainer;
    String photo_path;
    Fragment showFg;

    private final int PERMISSIONS_REQUEST = 230;
    private static boolean isShowTip = false;
    final String CAR = "car";// 汽车
    final String QRCODE = "qrcode";// 二维码
    final String AR = "ar"; // 信用卡
    final String FACE = "facelike"; // 颜选
    private AHCustomDialog tipDialog;
    private PageCloseReceiver pageCloseReceiver;

    private boolean isHasPermission = false;

    // 当前Tab名称，用于权限提示文案
    private String tabName = "";
    /**
     * Starting tab from handleSchemaJump: 0 scan, 1 car, 2 credit card, 3 face score.
     */
    private int initTab = 0;
    /**
     * Currently shown tab; -1 until the first changeTab, and then onActivityResult forwards
     * nothing.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VisitPathTracer.aspectOf().onActivityCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        // Overrides the base class's activityAnimationStyle for this page.
        activityAnimationStyle = 0x11;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.scan_camera_activity);
        // The receiver lets another page close this one by broadcasting
        // ScanImageActivity.PAGE_CLOSE_ACTION; it is unregistered in onDestroy.
        registerReceiver(pageCloseReceiver = new PageCloseReceiver(), new IntentFilter(ScanImageActivity.PAGE_CLOSE_ACTION));

        // tabName must be set before checkPermission, because the rationale and denial dialogs put
        // it into their text.
        initTab = handleSchemaJump();
        // set tabName
        switch (initTab) {
            // A value outside 0 to 3, possible through the int extra, leaves tabName empty.
            case 0: 
                tabName = "扫码";
                break;
            case 1: 
                tabName = "汽车";
                break;
            case 2: 
                tabName = "信用卡";
                break;
            case 3: 
                tabName = "颜选";
                break;

        }

        getWindow().setBackgroundDrawableResource(R.color.color25);

        // Must run last: initView looks up views from the layout set above and opens the tab held
        // in initTab.
        checkPermission();
    }

    /**
     * Runs only after camera and storage permissions are held. The views must be looked up and the
     * fragments created before changeTab, which uses them straight away.
     */
    private void initView() {

        isHasPermission = true;
        captureFragment = new CaptureFragment();
        distinguishFragment = new DistinguishFragment();
        scanImageFragment = new CameraFragment();
        faceScoreFragment = new FaceScoreFragment();
        // Gives the scan fragment the callback that passes decoded text to goSchemeJump.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        close = (TextView) findViewById(R.id.close);
        album = (ImageView) findViewById(R.id.album);
        mContainer = findViewById(R.id.scan_container);

        close.setOnClickListener(this);
        album.setOnClickListener(this);

        btnCapture = (TextView) findViewById(R.id.imgocr_btn_capture);
        btnCapture.setOnClickListener(this);
        btnCamera = (TextView) findViewById(R.id.imgocr_btn_camera);
        btnCamera.setOnClickListener(this);
        btnDistinguish = (TextView) findViewById(R.id.imgocr_btn_distinguish);
        btnDistinguish.setOnClickListener(this);
        btnFaceScore = (TextView) findViewById(R.id.imgocr_btn_facescore);
        btnFaceScore.setOnClickListener(this);
        changeTab(initTab);
        initPvParam();

    }

    /**
     * 控件在代码中处理夜间模式
     */
    private void nightFullScreen() {
        // Does nothing outside night mode.
        if (ResUtil.isNightMode()) {
            // API 12 to 18 only hides the navigation and status bars; API 19 and later add sticky
            // immersive mode and fit the decor view to the system windows.
            if (android.os.Build.VERSION.SDK_INT > 11
                    && android.os.Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (android.os.Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | 0x04000000;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                getWindow().getDecorView().setFitsSystemWindows(true);
            }
            mNightMaskViewHelper.fullScreen(true);
        }

    }

    /**
     * Maps the current tab to the analytics type id: index 1 gives 1, 2 gives 2, 3 gives 4, and
     * anything else, including 0 and -1, gives 3. It then ends the running page view and starts a
     * new one with these params.
     */
    private void initPvParam() {
        int type = 3;
        switch (index) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 4;
                break;
            default:
                type = 3;
                break;
        }
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(type), 2);
        mPvParams = params;
        endPv();
        setPvLabel("imgocr_camera_page");
        UmsAnalytics.pvBegin(pvLabel, params);
        isStartPv = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("FramingRect >>>> ", "CameraActivity onConfigurationChanged "
                + newConfig.toString());
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 处理scheme跳转，获取type值
     * @return 初始Tab位置
     */
    private int handleSchemaJump() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        int pos = 0;
        String tabType = "";
        // 通过 scheme 跳入
        if(uri != null && uri.getHost() != null){
            if ("openscan".equals(uri.getHost())) {
                // openscan 直接展示扫码页
            } else if (uri.getQueryParameter(TYPE) == null) {
                // 优先显示车型的
                pos = 1;
            } else {
                try {
                    tabType = uri.getQueryParameter(TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (QRCODE.equals(tabType)) {
                    pos = 0; // 二维码
                } else if (AR.equals(tabType)) {
                    pos = 2; // 信用卡
                } else if (FACE.equals(tabType)) {
                    pos = 3; // 颜选
                } else {
                    pos = 1; // 汽车
                }
            }
        } else { // 没有 scheme 数据，则直接取type值，如果不存在，默认跳到pos 是 1，表示车型界面
            pos = intent.getIntExtra(TYPE, 1);
        }
        return pos;
    }

    /**
     * Time of the last accepted tab change. It starts at 0, so the first changeTab call always
     * passes the debounce.
     */
    long lastChangeTab = 0;

    private void changeTab(int posistion) {
        // Ignores taps within 1500 ms of the last accepted one. For example, a switch at t=0 and a
        // tap at t=1000 means the tap is dropped. The timestamp is updated before the same-tab
        // check, so tapping the current tab also restarts the window.
        if(System.currentTimeMillis() - lastChangeTab < 1500){
            return;
        }else{
            lastChangeTab = System.currentTimeMillis();
        }
        if(index == posistion)
            return;
        // default sits before cases 2 and 3 but only catches values that match no case, so 1 and
        // any unknown position show the car fragment.
        switch (posistion) {
            case 0: // 二维码
                btnCapture.setAlpha(1.0f);
                btnDistinguish.setAlpha(0.3f);
                btnCamera.setAlpha(0.3f);
                btnFaceScore.setAlpha(0.3f);
                close.setText("扫码");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment)
                        .commit();
                // The tab number sent to the click event (1 scan, 0 car, 2 card, 3 face) differs
                // from the position and from the type id in initPvParam.
                analyticsTabClickPvParams(1);
                break;
            default: // 车型
                btnCapture.setAlpha(0.3f);
                btnCamera.setAlpha(1.0f);
                btnDistinguish.setAlpha(0.3f);
                btnFaceScore.setAlpha(0.3f);
                close.setText("汽车");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fl_zxing_container, scanImageFragment).commit();
                analyticsTabClickPvParams(0);
                break;
            case 2: // 信用卡
                btnCapture.setAlpha(0.3f);
                btnCamera.setAlpha(0.3f);
                btnFaceScore.setAlpha(0.3f);
                btnDistinguish.setAlpha(1.0f);
                close.setText("信用卡");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, distinguishFragment)
                        .commit();
                analyticsTabClickPvParams(2);
                break;
            case 3: // 颜选
                btnCapture.setAlpha(0.3f);
                btnCamera.setAlpha(0.3f);
                btnFaceScore.setAlpha(1.0f);
                btnDistinguish.setAlpha(0.3f);
                close.setText("颜选");
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, faceScoreFragment)
                        .commit();
                analyticsTabClickPvParams(3);
                break;
        }
        // index is updated only after the fragment swap, so initPvParam below reports the new tab.
        index = posistion;
        initPvParam();
    }

    private void analyticsTabClickPvParams(int tab){
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("typeid", String.valueOf(tab), 2);
        UmsAnalytics.postEventWithParams("discovery_imgocr_takephoto", umsParams);
    }

    /**
     * Priority order: valid AB-test data opens the AB-test switch page and closes this screen.
     * Otherwise an http(s) link is replaced by its "jumpurl" query value if it has one, or else
     * wrapped, URL-encoded, into the in-app browser scheme. Only content that then starts with the
     * app's own scheme prefix is opened; anything else, such as plain text, is ignored. If
     * encoding fails, content becomes null, so nothing opens.
     */
    public void goSchemeJump(String content) {
        LogUtil.d(TAG, "result = " + content);
        if(!TextUtils.isEmpty(content)) {
                if(AHABTesting.get().isValidIntegrationData(content)) {
                    startAHABTesting(content);
                    finish();
                    return;
                }
            }
        if(!TextUtils.isEmpty(content)) {
            if((content.startsWith("http://") || content.startsWith("https://"))) {
                Uri contentUri = Uri.parse(content);
                String jumpurl = contentUri.getQueryParameter("jumpurl");
                if(!TextUtils.isEmpty(jumpurl)) {
                    content = jumpurl;
                } else {
                    try {
                        content = "autohome://insidebrowser?url=" + URLEncoder.encode(content, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                        content = null;
                    }
                }
            }

            LogUtil.d(TAG, "goSchemeJump = " + content);
            if(!TextUtils.isEmpty(content) && content.startsWith("autohome://")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(content));
                IntentHelper.startActivity(this, intent);
            }
        }
    }

    /**
     * Appends the content unchanged as the json query value. Any Throwable is only printed, so a
     * failed launch leaves the user on this screen.
     */
    private void startAHABTesting(String content) {
        try {
            String url = "autohome://abtest/switchversion?json=" + content;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(intent);
            Log.w("abtest", "startAHABTesting:" + intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            goSchemeJump(result);
        }

        // Failed decodes are ignored, so the scan fragment stays active.
        @Override
        public void onAnalyzeFailed() {

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // tipDialog is set only by showOpenCameraErrorTip; it is dismissed here so it does not
        // stay up while the page is in the background.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        VisitPathTracer.aspectOf().onActivityResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();
        // Applied on every resume, so the immersive flags return after another screen or dialog
        // cleared them.
        nightFullScreen();
    }

    private static void initJoinPoints() {
        // Builds the static parts for onCreate, onResume and onDestroy that the lifecycle methods
        // pass to VisitPathTracer.
        Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.plugin.imgocr.activity.CameraActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 78);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.imgocr.activity.CameraActivity", "", "", "", "void"), 376);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.plugin.imgocr.activity.CameraActivity", "", "", "", "void"), 393);
    }

    @Override
    protected void onDestroy() {
        // VisitPathTracer is told before the superclass teardown; the receiver registered in
        // onCreate is removed afterwards.
        VisitPathTracer.aspectOf().onActivityDestroyBefore(Factory.makeJP(onDestroyJoinPoint, this, this));
        super.onDestroy();
        unregisterReceiver(pageCloseReceiver);
        Log.i("qichezhijia", "onDestory-------------");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.album:
                openAlbum();
                break;
            case R.id.imgocr_btn_camera:
                // Button ids map to positions: camera 1, distinguish 2, capture 0, face score 3;
                // all are subject to the changeTab debounce.
                changeTab(1);
                break;// 车型
            case R.id.imgocr_btn_distinguish:
                changeTab(2);
                break; // 信用卡
            case R.id.imgocr_btn_capture:
                changeTab(0);
                break; // 二维码
            case R.id.imgocr_btn_facescore:
                changeTab(3);
                break; // 颜选
        }

    }

    private void openAlbum() {
        Intent innerIntent = null;
        Intent wrapperIntent = null;
        // Below API 19 the picker uses GET_CONTENT; from 19 on it uses OPEN_DOCUMENT. Both accept
        // any image type and are wrapped in a chooser.
        if (Build.VERSION.SDK_INT < 19) {
            (innerIntent = new Intent()).setAction("android.intent.action.GET_CONTENT");
        } else {
            innerIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
        }

        innerIntent.setType("image/*");
        wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
        startActivityForResult(wrapperIntent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment of the current tab, whatever the request code.
        switch (index) {
            case 0:
                captureFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                scanImageFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                distinguishFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 3:
                faceScoreFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Finishes this activity on any broadcast matching the filter registered in onCreate.
     */
    class PageCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "finish " + TAG);
            finish();
        }

    }

    public void onSkinChangedActivity() {
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        LogUtil.i("onion", "onSkinChanged");

    }

    private void checkPermission() {
        // If both groups are already held, the views are built at once. Otherwise a runtime
        // request shows runtimeRationale when needed, builds the views once granted, and on denial
        // either finishes the activity or, for an "always denied" permission, offers a
        // non-cancelable dialog leading to system settings.
        if (AHPermission.hasPermissions(this, Permission.Group.CAMERA, Permission.Group.STORAGE)) {
            initView();
        } else {
            AHPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                    .rationale(runtimeRationale)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            initView();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            if (AHPermission.hasAlwaysDeniedPermission(CameraActivity.this, permissions)) {
                                AHCustomDialog ahCustomDialog = AHCustomDialog.showOKAndCancelDialog(CameraActivity.this, "提示", "相机及存储权限被永久禁止，请前往设置中打开，可继续使用" +
                                        tabName + "功能。", "前往", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setPermission();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                                if (ahCustomDialog != null) {
                                    ahCustomDialog.setCancelable(false);
                                }
                            } else {
                                finish();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Non-cancelable dialog, so the user must choose: "同意" continues the pending permission
     * request and "取消" cancels it, which leads to the denied action.
     */
    RuntimeRationale runtimeRationale = new RuntimeRationale() {
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            AHCustomDialog ahCustomDialog = AHCustomDialog.showOKAndCancelDialog(context, "提示", "为了使用" +
                            tabName + "功能，请打开相机及存储权限。", "同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executor.execute();
                        }
                    }, "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executor.cancel();
                        }
                    });
            if (ahCustomDialog != null) {
                ahCustomDialog.setCancelable(false);
            }
        }
    };

    /**
     * Opens system settings. On return, the permissions are checked again: the views are built if
     * both groups are now held, otherwise the activity finishes.
     */
    private void setPermission() {
        AHPermission.with(this).runtime().setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        if (AHPermission.hasPermissions(CameraActivity.this, Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                            initView();
                        } else {
                            finish();
                        }
                    }
                })
                .start();
    }

    /**
     * Skipped while finishing, so no dialog is attached to a closing window. The OK listener is
     * empty.
     */
    public void showOpenCameraErrorTip() {
        LogUtil.d(TAG, "获取相机权限失败");
        if (!isFinishing()) {
            tipDialog = AHCustomDialog.showOKDialog(CameraActivity.this, "", "请在系统设置打开拍照权限", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    }

    /**
     * Only PERMISSIONS_REQUEST results are handled. Any single denial sets RESULT_CANCELED and
     * finishes; grants are only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LogUtil.d(TAG, "Permissions --> " + "Permission Granted: "
                                + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        LogUtil.d(TAG, "Permissions --> " + "Permission Denied: "
                                + permissions[i]);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
            break;
            default: {
            }
        }

    }
}
