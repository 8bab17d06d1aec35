/*
 * Shows a picture from the camera or the album, plays a repeating scan sweep over it, and sends
 * the picture to one of three recognition flows picked by the SCANTYPE extra: face upload then
 * face lookup, AR object matching, or car, warning-light and logo recognition. LoadPicTask loads
 * the bitmap off the main thread, caching a rotated copy for album pictures, and its onPostExecute
 * sizes the preview and starts the request. For the car and AR flows, results pass through
 * mHandler or switchPage so they are shown no sooner than SCANINGTIME after the request began. On
 * API 28 and above, page jumps are held while the app is in the background and onResume performs
 * them, and a PAGE_CLOSE_ACTION broadcast closes the page.
 */
package com.calbedor.plugin.imgocr.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.BackgroundUtils;
import com.calbedor.commontools.android.BitmapUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.CarAdvertBean;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.CarsBean;
import com.calbedor.plugin.imgocr.bean.DistinguishInfoBean;
import com.calbedor.plugin.imgocr.bean.FaceResultBean;
import com.calbedor.plugin.imgocr.bean.HotSeries;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.bean.SericeConfigBean;
import com.calbedor.plugin.imgocr.bean.SeriesitemsBean;
import com.calbedor.plugin.imgocr.bean.UploadBean;
import com.calbedor.plugin.imgocr.fragment.DistinguishFragment;
import com.calbedor.plugin.imgocr.servant.DistinguishServant;
import com.calbedor.plugin.imgocr.servant.FaceByCarServant;
import com.calbedor.plugin.imgocr.servant.FaceUploadServant;
import com.calbedor.plugin.imgocr.servant.HotSeriseServant;
import com.calbedor.plugin.imgocr.servant.RecognizeCarServant;
import com.calbedor.plugin.imgocr.servant.SeriseConfigServant;
import com.calbedor.plugin.imgocr.util.ImgOCRContants;
import com.calbedor.plugin.imgocr.util.ImgOCRFileUtils;
import com.calbedor.plugin.imgocr.util.OCRImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanImageActivity extends ImgocrBaseActivity {

    private String TAG = ScanImageActivity.class.getSimpleName();

    public static final String ORIENTATION = "orientation";
    /**
     * Intent extra keys read in onCreate. IMAGEFILEPATH gives the picture path, SCANTYPE picks the
     * flow (AR_TYPE, FACE, otherwise car recognition), and ISFROMALUM marks album pictures, which
     * get cached and keep their source file.
     */
    public static String IMAGEFILEPATH = "filePath";
    public static String SCANTYPE = "scantype";
    public static String AR_TYPE = "AR";
    public static String FACE = "FACE";
    public static String CAR_TYPE = "CAR";
    public static String ISFROMALUM = "isfromalum";
    /**
     * Broadcast action registered in onCreate; any broadcast with it makes PageCloseReceiver
     * finish this page, which is how the page closes after SearchCarActivity is opened.
     */
    public static final String PAGE_CLOSE_ACTION = "autohome.intent.action.PAGE_CLOSE_ACTION";

    private String type;

    /**
     * Result code set in the AR flow when no returned object type matches a key in params; it
     * reaches the caller because the page finishes right after.
     */
    public final static int SCAN_ERROR = -99;

    /**
     * Message codes for mHandler: POSTIONCAR draws the recognized car box, POSTIONIMG handles an
     * AR result.
     */
    private final static int POSTIONCAR = 1,POSTIONIMG = 2;

    /**
     * onActivityResult finishes this page when a result with this request code comes back as
     * RESULT_OK.
     */
    public final static int SEARCHRESULT_PAGE_REQUEST = 1000;

    /**
     * Milliseconds, used both as the length of one scan sweep and as the minimum time between
     * request start and showing a car or AR result.
     */
    private static int SCANINGTIME = 2000;

    /**
     * Starts as the intent extra; LoadPicTask replaces it with the cached copy's path for album
     * pictures, and every later request, bitmap reload and result-page extra uses the replaced
     * value.
     */
    private String imageFilePath = null;

    /**
     * Set only from a label 2 result; gotoSearchResultPage opens it directly when non-empty.
     */
    private String waringLightUrl;

    /**
     * In dp; startScaning converts it to pixels into scanviewHeight.
     */
    private int SCANVIEWDEFAULTHEIGHT = 300;

    /**
     * Set in onCreate and cleared in onDestroy; the handler cases and gotoSearchResultPage check
     * it so late network callbacks do nothing after the page is destroyed.
     */
    private ScanImageActivity mInstance;

    private FrameLayout scanView;

    private ImageView alphaView;

    private LoadPicTask loadPicTask;

    /**
     * Kept so the back button and onDestroy can cancel the recognition request in flight.
     */
    private RecognizeCarServant uploadImgServant;

    /**
     * Recognition result stored by onCarShow before the series-config request, so
     * SearchCarActivity receives it even if that request fails; POSTIONCAR reads the first car's
     * position from it.
     */
    private RecognizeCarBean data = null;

    private ValueAnimator animator;

    /**
     * Box of the recognized car in preview pixels, ordered left, top, right, bottom; null unless
     * locationCarPosition ran, and passed to the result page only when set.
     */
    private int[] markposition;

    /**
     * Set only from a label 3 result; gotoSearchResultPage opens it directly when non-empty.
     */
    private String resultpageUrl;

    private ImageView mPreview,backView,markview;

    private FrameLayout containerLayout;

    private int rotateDegree = 0;

    /**
     * EXIF rotation read in LoadPicTask for album pictures; a non-zero value rotates the decoded
     * bitmap before it is cached.
     */
    private int degree = 0;

    private int screenWidth = 0;

    private int screenHeight = 0;

    /**
     * Root folder from ImgOCRFileUtils; isFileInSandBox appends the imgocr subfolder to it.
     */
    private String parentPath = "";

    /**
     * Scan view height in pixels, set by startScaning and read on every animation frame by
     * ValueAnimatorImpl.
     */
    private int scanviewHeight ;

    /**
     * Read as height at index 0 and width at index 1; null until onPostExecute measures the loaded
     * file, and locationCarPosition falls back to the result page while it is null.
     */
    private int[] bitmapSize = null;

    /**
     * Filled by requestHotSeries and passed to the result page only when non-null.
     */
    private ArrayList<SeriesitemsBean> hotSeries;

    /**
     * Written by whichever succeeds, the series-config response or the hot-series response, and
     * forwarded to the result page.
     */
    private String linkScheme,linkName;

    /**
     * Filled only by a valid hot-series response; otherwise the result page gets empty strings.
     */
    private String emptyContent = "",emptyScheme = "";

    private IntentFilter intentFilter;

    private PageCloseReceiver pageCloseReceiver;

    private boolean isfromalum = false;

    private AnimatorListenerImpl mAnimatorListener;

    private ValueAnimatorImpl valueAnimatorImpl = null;

    private CarAdvertBean carAdvertBean;

    private DistinguishServant distinguishServant;

    /**
     * Maps an AR object type to the URI opened for it. In AR mode onCreate points it at
     * DistinguishFragment.params, the same map object, and its key order sets match priority in
     * findDistinguishInfoBean.
     */
    public LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /**
     * This holds an AR jump that could not run while in the background on API 28 and above;
     * onResume runs it once and closes the page.
     */
    private boolean pendingJump = false;
    /**
     * Set together with pendingJump in the POSTIONIMG case; onResume starts this intent and reads
     * the bean's type for analytics.
     */
    private Intent pendingIntent = null;
    private DistinguishInfoBean.DistinguishBean pendingDistinguishBean = null;

    /**
     * Created on the main thread, so messages and runnables posted from network callbacks run here
     * on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override

        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                // Runs SCANINGTIME after the car request began; it stops the sweep and draws the
                // box of the first car, skipping when the page is gone or the result holds no
                // first car.
                case POSTIONCAR:
                    stopScaning();
                    if(mInstance == null || data==null || data.getResult()==null
                            || data.getResult().getCars()==null
                            || data.getResult().getCars().get(0)==null){
                        break;
                    }
                    CarsBean cars = data.getResult().getCars().get(0);
                    List<Double> location = cars.getPosition();
                    locationCarPosition(location);

                    break;
                // msg.obj is the DistinguishInfoBean from sendImgDistinguishRequset and may be
                // null, which leads to the no-match branch.
                case POSTIONIMG:
                    if(mInstance==null)
                        break;
                    stopScaning();
                    try {
                        DistinguishInfoBean bean = (DistinguishInfoBean) msg.obj;
                        DistinguishInfoBean.DistinguishBean distinguishBean = null;
                        if(bean==null||CollectionUtils.isEmpty(bean.getObjects())){
                            stopScaning();
                            distinguishBean = null;
                        }else{
                            stopScaning();
                            distinguishBean = findDistinguishInfoBean(bean);
                        }

                        if(distinguishBean!=null){
                            // The URI is the params value for the matched type;
                            // findDistinguishInfoBean only returns objects whose type is a params
                            // key, so the lookup finds a value.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.get(distinguishBean.getType())));
                            // On API 28 and above, the jump is held back while the app is not in
                            // the foreground, and onResume performs it once and then finishes.
                            if(Build.VERSION.SDK_INT >= 28){
                                if(ScanImageActivity.this!=null && !BackgroundUtils.isForeground(ScanImageActivity.this, getPackageName())){
                                    pendingIntent = intent;
                                    pendingDistinguishBean = distinguishBean;
                                    pendingJump = true;

                                }else{
                                    analyticsSpecialPvParams("arscan_true",distinguishBean.getType());
                                    IntentHelper.startActivity(ScanImageActivity.this, intent);
                                }
                            }else{
                                analyticsSpecialPvParams("arscan_true",distinguishBean.getType());
                                IntentHelper.startActivity(ScanImageActivity.this, intent);

                            }

                        }else{
                            analyticsSpecialPvParams("arscan_false",null);
                            // Set before the finish at the end of this case so the caller receives
                            // SCAN_ERROR.
                            setResult(SCAN_ERROR);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This is reached on every path, including after a caught exception, so the AR
                    // flow closes this page once the result is handled, or after a held-back jump.
                    if(!pendingJump)
                        mInstance.finish();
                    break;
                default:
                    break;

            }
            return false;
        }

    });

    /**
     * Set by gotoSearchResultPage when it is reached in the background on API 28 and above;
     * onResume clears it and calls gotoSearchResultPage again, which may defer once more.
     */
    private boolean pendingGotoSearchResultPage = false;

    /**
     * Walks params keys in the outer loop, so params order, not object order, decides the winner.
     * Example: keys [A, B] and objects of types [B, A] return the A object. The first object of a
     * matching type wins among duplicates; null when no type is a key.
     */
    private DistinguishInfoBean.DistinguishBean findDistinguishInfoBean(DistinguishInfoBean bean) {
        for (String key : params.keySet()) {
            for (int i = 0; i < bean.getObjects().size(); i++) {
                if (key.equals(bean.getObjects().get(i).getType())) {
                    return bean.getObjects().get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanimage_activity);
        mInstance=this;
        intentFilter = new IntentFilter();
        intentFilter.addAction(PAGE_CLOSE_ACTION);
        pageCloseReceiver = new PageCloseReceiver();
        // Unregistered in onDestroy.
        registerReceiver(pageCloseReceiver, intentFilter);

        initView();

        parentPath = ImgOCRFileUtils.getRootDirectoryPath();

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        if(getIntent() != null) {
            imageFilePath = getIntent().getStringExtra(IMAGEFILEPATH);
            isfromalum = getIntent().getBooleanExtra(ISFROMALUM,false);
            type = getIntent().getStringExtra(SCANTYPE);
            // In AR mode the shared map replaces the empty default; other modes never read params.
            if(AR_TYPE.equals(type)) {
                params = DistinguishFragment.params;
            }
        }

        // With no path nothing loads and no request starts, so the page shows only its back
        // button.
        if(!TextUtils.isEmpty(imageFilePath)) {
            loadPicTask = new LoadPicTask(isfromalum);
            loadPicTask.execute();
        }

        // Stops the sweep and cancels the car recognition request before closing; face and AR
        // requests are not cancelled here.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopScaning();
                if(uploadImgServant != null){
                    uploadImgServant.cancel();
                }
                finish();
            }
        });

        initPvParam();
    }

    private void initView(){
        containerLayout = (FrameLayout) findViewById(R.id.containerLayout);
        scanView = (FrameLayout) findViewById(R.id.fl_scanview);
        alphaView = (ImageView) findViewById(R.id.iv_blockview);
        mPreview = (ImageView) findViewById(R.id.iv_preview);
        backView = (ImageView) findViewById(R.id.back);
        markview = (ImageView)findViewById(R.id.markview);
    }

    /**
     * Performs work held back while the app was in the background. A held AR jump logs the match,
     * opens its intent and closes the page; a held result-page jump is retried.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (pendingJump && pendingIntent != null) {
                pendingJump = false;
                analyticsSpecialPvParams("arscan_true", pendingDistinguishBean.getType());
                IntentHelper.startActivity(this, pendingIntent);
                finish();
            }

            if (pendingGotoSearchResultPage) {
                pendingGotoSearchResultPage = false;
                gotoSearchResultPage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Side effect: this appends the imgocr subfolder to parentPath, and getFilePathInSandBox and
     * the cache path built in LoadPicTask both use the extended value, so this check must run
     * before them. The cached copy is named after the whole source path (each '/' as '_'), so
     * files with the same name in two source folders get copies of their own.
     */
    private boolean isFileInSandBox(String imageFilePath){
        parentPath = parentPath + File.separator +"imgocr";
        File parentDir = new File(parentPath);
        boolean exist = false;
        // Returns false when the folder does not exist, so LoadPicTask decodes, rotates and caches
        // the picture.
        if(!parentDir.exists()){
            return exist;
        }else{
            String fileName = imageFilePath.replace('/', '_');
            String path = parentPath + File.separator+ fileName;
            File file = new File(path);
            exist = file.exists();
        }
        return exist;
    }

    /**
     * Builds the same cached-file path as isFileInSandBox and the cache write in LoadPicTask,
     * creating the folder if needed. Example: source /a/b.jpg becomes parentPath followed by
     * /_a_b.jpg.
     */
    private String getFilePathInSandBox(String imageFilePath){
        File parentDir = new File(parentPath);
        if(!parentDir.exists()){
            parentDir.mkdirs();
        }
        String fileName = imageFilePath.replace('/', '_');
        String path = parentPath + File.separator+ fileName;
        return path;
    }



    /**
     * Page-view parameters and label for this page, handed to the base class through mPvParams and
     * setPvLabel; the AR flow uses its own label.
     */
    private void initPvParam() {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),
                1);
        mPvParams = params;
        //ar
        if(AR_TYPE.equals(type)) {
            setPvLabel("arscan_scan_time");
        }else{
            setPvLabel("imgocr_scanimg_page");

        }
    }

    public void onSkinChangedActivity() {

    }

    /**
     * Removing all handler messages and callbacks drops any delayed POSTIONCAR, POSTIONIMG or
     * result-page runnable, and clearing mInstance makes callbacks that arrive later return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScaning();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(uploadImgServant != null){
            uploadImgServant.cancel();
        }
        if(pageCloseReceiver != null)
            unregisterReceiver(pageCloseReceiver);
        mInstance=null;
    }

    /**
     * location holds four fractions of the preview: left, top, right, bottom. Example: screen
     * width 1080, image 3000 high by 4000 wide gives ratio 0.27 and preview height 810; location
     * [0.1, 0.2, 0.6, 0.7] gives a 540 by 405 box at left 108, top 162.
     */
    private void locationCarPosition(List<Double> location) {
        if (location != null && location.size() == 4 && bitmapSize!=null) {

            int imageHeight = bitmapSize[0];
            int imageWidth = bitmapSize[1];
            float ratio = (screenWidth*1.0f)/imageWidth;

            // Scales the image to fill the screen width, keeping its aspect ratio.
            int previewHeight = (int)(imageHeight*ratio);

            FrameLayout.LayoutParams mPreviewPrams = (FrameLayout.LayoutParams)mPreview.getLayoutParams();
            mPreviewPrams.width = screenWidth;
            mPreviewPrams.height = previewHeight;
            mPreview.setLayoutParams(mPreviewPrams);

            FrameLayout.LayoutParams farmeLayoutParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            farmeLayoutParam.width = screenWidth;
            farmeLayoutParam.height = previewHeight;

            // Previews as tall as the screen, within 10 pixels, or taller are pinned to the top;
            // shorter ones are centered vertically.
            if (previewHeight >= screenHeight - 10) {
                farmeLayoutParam.gravity = Gravity.NO_GRAVITY;

                mPreview.setScaleType(ImageView.ScaleType.FIT_START);

            } else {
                farmeLayoutParam.gravity = Gravity.CENTER_VERTICAL;
                mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The preview and mark view are moved into a new FrameLayout of the preview's size, so
            // the mark's margins are measured from the image's top-left corner.
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setLayoutParams(farmeLayoutParam);

            containerLayout.removeView(mPreview);
            containerLayout.removeView(markview);
            frameLayout.addView(mPreview);
            // Index 0 puts the wrapper first in drawing order, beneath the other children of
            // containerLayout such as the back button.
            containerLayout.addView(frameLayout, 0);


            int left = (int) (screenWidth * location.get(0));
            int right = (int) (screenWidth * location.get(2));
            int top = (int) (previewHeight * location.get(1));
            int bottom = (int) (previewHeight * location.get(3));

            markposition = new int[4];
            markposition[0] = left;
            markposition[1] = top;
            markposition[2] = right;
            markposition[3] = bottom;

            markview.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) markview.getLayoutParams();
            params.width = right - left;
            params.height = bottom - top;
            params.topMargin = top;
            params.leftMargin = left;
            markview.setLayoutParams(params);

            frameLayout.addView(markview);
            // Reloads the picture at preview size from imageFilePath, which for album pictures is
            // the cached rotated copy.
            Bitmap newBitmap  = BitmapUtils.getBitmap(imageFilePath,screenWidth,previewHeight);
            mPreview.setImageBitmap(newBitmap);

            // Leaves the box visible for 500 ms before opening the result page.
            mHandler.postDelayed(new Runnable() {

                @Override

                public void run() {

                    gotoSearchResultPage();
                }

            }, 500);
        } else {
            // Without a four-value position or a measured size, the result page opens straight
            // away.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    gotoSearchResultPage();
                }

            });
        }

    }

    /**
     * Does nothing once the page is finishing. Retry restarts the sweep and re-runs the whole
     * request flow on the current imageFilePath; cancel stops the sweep and closes the page.
     */
    private void showErrorTip(String tip){
        if(isFinishing())
            return;
        AHCustomDialog.showOKAndCancelDialog(this, "\u63d0\u793a", tip, "\u91cd\u8bd5",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startScaning();
                        doImgORCRequset(imageFilePath);

                    }
                }, "\u53d6\u6d88", new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {
                        stopScaning();
                        finish();

                    }

                });

    }

    /**
     * Confirming opens CameraActivity with type 1 and closes this page, unless the page is already
     * finishing.
     */
    private void reTakePhotoTip(){
        AHCustomDialog.showOKDialog(this,"","\u8bc6\u522b\u5931\u8d25\uff0c\u8bf7\u62cd\u91cd\u65b0\u62cd\u6444", "\u786e\u5b9a",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFinishing()){
                    Intent it = new Intent(ScanImageActivity.this,CameraActivity.class);
                    it.putExtra("type", 1);
                    startActivity(it);
                    finish();
                }
            }
        });

    }

    /**
     * The network check comes first and shows the retry dialog; with a network but an empty path
     * nothing happens. Otherwise the sweep starts and the flow is chosen by type.
     */
    private void doImgORCRequset(String imageFilePath) {

        if (!NetUtil.CheckNetState()) {
            stopScaning();
            showErrorTip("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
        } else if (!TextUtils.isEmpty(imageFilePath)) {
            startScaning();

            if(FACE.equals(type)){
                sendImgFaceRequest(imageFilePath);
            }else if(AR_TYPE.equals(type)){// ar
                sendImgDistinguishRequset(imageFilePath);
            }else{
                sendImgORCRequest(imageFilePath);
            }
        }
    }


    private FaceByCarServant faceByCarServant;
    private FaceUploadServant faceUploadServant;
    /**
     * Both servants are created together the first time, guarded by faceUploadServant alone. The
     * picture is sent as Base64 text and the bitmap is recycled once encoded; a returned image URL
     * goes on to sendFaceByCar, and any failure or empty URL shows the retry dialog.
     */
    private void sendImgFaceRequest( String imageFilePath) {
        if(faceUploadServant == null){
            faceByCarServant = new FaceByCarServant();
            faceUploadServant = new FaceUploadServant();
        }
        Bitmap bitmap = AHBitmapFactory.decodeFile(imageFilePath);
        String imageBase64 = OCRImageUtils.getBitmapStrBase64(bitmap);
        try {
            bitmap.recycle();
        } catch (Exception e) {
            LogUtil.i("onion", "error" + e.getMessage());
        }
        faceUploadServant.getRequestParams(imageBase64, new ResponseListener<UploadBean>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                showErrorTip("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
            }

            @Override
            public void onReceiveData(UploadBean uploadBean, EDataFrom eDataFrom, Object tag) {
                if(uploadBean != null) {
                    String imageUrl = uploadBean.getImgUrl();
                    if(!TextUtils.isEmpty(imageUrl)) {
                        sendFaceByCar(imageUrl);
                    }else{
                        showErrorTip("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                    }
                }else{
                    showErrorTip("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                }
            }
        });


    }

    /**
     * Every outcome ends the same way: the picture file is deleted unless it came from the album,
     * and the page closes. Web URLs open in the in-app browser, app-scheme URLs open as an intent,
     * and anything else shows a toast.
     */
    private void sendFaceByCar(String imageUrl) {
        faceByCarServant.getRequestParams(imageUrl, new ResponseListener<FaceResultBean>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if(error != null){
                    showToast(error.errorMsg+"");
                }else{
                    showToast("\u672a\u8bc6\u522b\u5230\u4eba\u8138\uff0c\u518d\u8bd5\u4e00\u6b21\u5427");
                }
                if(!isfromalum) {
                    FileUtil.deleteFile(imageFilePath);
                }
                finish();
            }

            @Override
            public void onReceiveData(FaceResultBean faceResultBean, EDataFrom eDataFrom, Object tag) {
                if (faceResultBean != null && !TextUtils.isEmpty(faceResultBean.getUrl())) {
                    String url = faceResultBean.getUrl();
                    if(url.startsWith("http")){
                        CommBrowserActivity.invoke(ScanImageActivity.this,url);
                    }else if(url.startsWith("autohome://")){
                        Intent intent = new Intent(url);
                        IntentHelper.invokeActivity(ScanImageActivity.this, intent);
                    }else{
                        showToast("\u672a\u8bc6\u522b\u5230\u4eba\u8138\uff0c\u518d\u8bd5\u4e00\u6b21\u5427");
                    }
                } else {
                    showToast("\u672a\u8bc6\u522b\u5230\u4eba\u8138\uff0c\u518d\u8bd5\u4e00\u6b21\u5427");
                }

                if(!isfromalum) {
                    FileUtil.deleteFile(imageFilePath);
                }
                finish();
            }


        });
    }


    /**
     * Label of the latest car-flow result, default 1; gotoSearchResultPage opens a direct URL for
     * 2 and 3 and otherwise passes it to SearchCarActivity.
     */
    private int label = 1;

    /**
     * Labels 1 and 4 are car results read from getCars and getCar respectively, 2 is a warning
     * light and 3 a logo. A non-zero return code, a null result or any exception while reading
     * falls back to requestHotSeries, so the page still ends on a result screen.
     */
    private void sendImgORCRequest(String imageFilePath) {

        postSpecialPvParams("imgocr_recognizeapi",null);

        final long startTime = System.currentTimeMillis();

        uploadImgServant = new RecognizeCarServant();
        uploadImgServant.getRequestParams(imageFilePath, "", "",
                new ResponseListener<RecognizeCarBean>() {

                    @Override
                    public void onReceiveData(RecognizeCarBean bean,
                                              EDataFrom from, Object tag) {

                        if (bean != null && bean.getReturncode() == 0 && bean.getResult()!=null) {
                                try {
                                    label = bean.getResult().label;
                                    postSpecialPvParams("imgocr_recognizeapi_result",label+"");
                                    switch (bean.getResult().label) {
                                        case 1:
                                            List<CarBean> carbeans = bean.getResult().getCars().get(0)
                                                    .getCar();
                                            onCarShow(bean, startTime, carbeans);
                                            break;
                                        case 2:
                                            waringLightUrl = bean.getResult().getWarninglights().get(0)
                                                    .getResultpage_url();
                                            if (!TextUtils.isEmpty(waringLightUrl)) {
                                                switchPage(startTime);
                                            } else {
                                                requestHotSeries(startTime);
                                            }
                                            break;
                                        case 3:
                                            resultpageUrl = bean.getResult().getLogos().getResultpage_url();
                                            if (!TextUtils.isEmpty(resultpageUrl)) {
                                                switchPage(startTime);
                                            } else {
                                                requestHotSeries(startTime);
                                            }
                                            break;
                                        case 4:
                                            List<CarBean> carbeansUnderCar = bean.getResult().getCar().get(0)
                                                    .getCar();
                                            onCarShow(bean, startTime, carbeansUnderCar);
                                            break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.i("onion", "error===" + e.getMessage());
                                    requestHotSeries(startTime);
                                }
                        } else {
                            requestHotSeries(startTime);
                        }
                    }

                    @Override
                    public void onFailure(final AHError error, Object tag) {
                        super.onFailure(error, tag);
                        LogUtil.i("onion", "error" + error);
                        // Error codes 101 and 102 fall back to hot series, 2 shows the network
                        // retry dialog, 103 and 104 ask for a new photo, and any other code shows
                        // the upload retry dialog.
                        if (error.errorcode==102 || error.errorcode==101) {
                            requestHotSeries(startTime);
                        }else if(error.errorcode==2){
                            stopScaning();
                            showErrorTip("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                        }else if(error.errorcode==103 || error.errorcode==104){
                            stopScaning();
                            reTakePhotoTip();
                        }else{
                            stopScaning();
                            showErrorTip("\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                        }

                    }
                });

    }

    /**
     * Sends each recognized series as a JSON object with seriesid, seriesname and state, together
     * with the current city id. A valid response with a non-empty list is merged into data and
     * schedules POSTIONCAR; any other outcome goes through switchPage to the result page without a
     * box.
     */
    private void onCarShow(RecognizeCarBean recognizecarBean,long startTime,List<CarBean> carbeans) {
        try {
            data = recognizecarBean;
            JSONArray array = new JSONArray();
            for (int j = 0; j < carbeans.size(); j++) {
                CarBean carbean = carbeans.get(j);
                JSONObject carJson = new JSONObject();
                carJson.put("seriesid", carbean.getSeries_id());
                carJson.put("seriesname", carbean.getSeries_name());
                carJson.put("state", carbean.getIs_public());
                array.put(j, carJson);
            }
            SeriseConfigServant servant = new SeriseConfigServant();
            servant.getSeriesConfigListData(LocationHelper.getInstance().getCurrentCityId(), array.toString(),
                    new ResponseListener<SericeConfigBean>() {
                        @Override
                        public void onReceiveData(SericeConfigBean configBean, EDataFrom from, Object tag) {
                            if (configBean != null && configBean.getReturncode() == 0 && configBean.getResult() != null && !CollectionUtils.isEmpty(configBean.getResult().getList())) {
                                data.setConfigData(configBean);
                                linkScheme = configBean.getResult().getSchema();
                                linkName = configBean.getResult().getContent();
                                carAdvertBean = configBean.getResult().getAdvertisement();

                                final Message msg = Message.obtain();
                                msg.what = POSTIONCAR;

                                long endTime = System.currentTimeMillis();
                                final long delayMillis = endTime - startTime;
                                // The car position is drawn only when the response arrives within
                                // SCANINGTIME, once that time is up. Slower responses go straight
                                // to the result page.
                                if (delayMillis < SCANINGTIME) {
                                    // Example: a response 1200 ms after the request is drawn 800
                                    // ms later, at the 2000 ms mark.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHandler.sendMessage(msg);
                                        }
                                    }, SCANINGTIME - delayMillis);
                                } else {
                                    gotoSearchResultPage();
                                }

                            } else {
                                LogUtil.d("jingdq", "request sericesConfig ok, but data exception ");
                                switchPage(startTime);
                            }

                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            LogUtil.d("jingdq", "request sericesConfig error ");
                            switchPage(startTime);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            switchPage(startTime);
            LogUtil.d("jingdq", "prepare sericesConfig data error ");
        }
    }

    /**
     * Checks the network again before sending. The result is delivered to POSTIONIMG at
     * SCANINGTIME after the request began; example: a response after 500 ms waits another 1500 ms,
     * and one after 2300 ms is sent at once.
     */
    private void sendImgDistinguishRequset(String imageFilePath) {
        final long startTime = System.currentTimeMillis();
        if (!NetUtil.CheckNetState()) {
            stopScaning();
            showErrorTip("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5");
        } else {
            distinguishServant = new DistinguishServant();
            distinguishServant.getRequestParams(imageFilePath, new ResponseListener<DistinguishInfoBean>() {
                @Override
                public void onReceiveData(DistinguishInfoBean distinguishInfoBean, EDataFrom eDataFrom, Object tag) {
                    long endTime = System.currentTimeMillis();
                    final long delayMillis = endTime - startTime;
                    Message msg = Message.obtain();
                    msg.what = POSTIONIMG;
                    msg.obj = distinguishInfoBean;
                    if (delayMillis < SCANINGTIME) {
                        mHandler.sendMessageDelayed(msg,SCANINGTIME - delayMillis);
                    } else {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    stopScaning();
                    showErrorTip("\u4e0a\u4f20\u5931\u8d25,\u8bf7\u70b9\u51fb\u91cd\u8bd5");
                }
            });
        }
    }

    /**
     * Opens the result page at SCANINGTIME after startTime. Example: 700 ms elapsed waits 1300 ms
     * more; 2300 ms elapsed opens it immediately.
     */
    private void switchPage(long startTime) {
        long endTime = System.currentTimeMillis();

        final long delayMillis = endTime - startTime;
        if (delayMillis < SCANINGTIME) {
            mHandler.postDelayed(new Runnable() {

                @Override

                public void run() {

                    gotoSearchResultPage();
                }

            }, SCANINGTIME - delayMillis);
        } else {
            gotoSearchResultPage();
        }
    }

    /**
     * Fallback when recognition gives nothing usable. The hot-series and link fields are filled
     * only from a valid response, but the result page opens either way, showing empty defaults on
     * failure.
     */
    private void requestHotSeries(final long startTime) {

        HotSeriseServant hotSeriseServant = new HotSeriseServant();
        hotSeriseServant.getHotSeriesListData(new ResponseListener<HotSeries>() {

            @Override
            public void onReceiveData(HotSeries hotseries,
                                      EDataFrom from, Object tag) {

                if (hotseries != null && hotseries.getReturncode() == 0 && hotseries.getResult()!=null&& hotseries.getResult().getSeriesitems()!=null) {
                    hotSeries = hotseries.getResult().getSeriesitems();

                    linkName =  hotseries.getResult().getContent();
                    linkScheme =  hotseries.getResult().getSchema();
                    emptyContent = hotseries.getResult().getButtontxt();
                    emptyScheme = hotseries.getResult().getButtonscheam();

                }
                switchPage(startTime);

            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                switchPage(startTime);
            }
        });
    }

    /**
     * Does nothing after onDestroy. On API 28 and above, when the app is not in the foreground, it
     * only sets pendingGotoSearchResultPage for onResume.
     */
    private void gotoSearchResultPage() {

        if(mInstance==null){
            return;

        }

        stopScaning();

        if(Build.VERSION.SDK_INT >= 28){
            if(ScanImageActivity.this == null || !BackgroundUtils.isForeground(ScanImageActivity.this, getPackageName())){
                pendingGotoSearchResultPage = true;
                return;
            }
        }

        // A direct URL opens by prefix, and the page closes even when the URL has neither expected
        // prefix. Label 2 or 3 with an empty URL falls through to SearchCarActivity.
        if (label==2 && !TextUtils.isEmpty(waringLightUrl)) {
            if(waringLightUrl.startsWith("http")){
                CommBrowserActivity.invoke(this,waringLightUrl);
            }else if(waringLightUrl.startsWith("autohome")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(waringLightUrl));
                IntentHelper.startActivity(this, intent);
            }
            finish();
        } else if (label==3 && !TextUtils.isEmpty(resultpageUrl)) {
            if(resultpageUrl.startsWith("http")){
                CommBrowserActivity.invoke(this,resultpageUrl);
            }else if(resultpageUrl.startsWith("autohome")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultpageUrl));
                IntentHelper.startActivity(this, intent);
            }
            finish();
        } else {

            // This page stays open after starting SearchCarActivity; it closes through the back
            // button, a PAGE_CLOSE_ACTION broadcast or onActivityResult.
            Intent it = new Intent(this, SearchCarActivity.class);
            it.putExtra("data", data);
            it.putExtra("label", label);
            it.putExtra("imagefilepath", imageFilePath);

            if(markposition!=null){
                it.putExtra("markposition", markposition);
            }
            if (hotSeries != null) {
                it.putParcelableArrayListExtra("hotseries", hotSeries);
            }
            it.putExtra("linkname",linkName);
            it.putExtra("linkscheme", linkScheme);
            it.putExtra("emptyContent",emptyContent);
            it.putExtra("emptyScheme", emptyScheme);
            it.putExtra("advert", carAdvertBean);
            startActivity(it);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCHRESULT_PAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            LogUtil.d(TAG, "finish "+TAG);
            finish();

        }
    }

    /**
     * Static and holding the page through a WeakReference, so a running animator does not keep a
     * finished page alive. The scan view is shown at startPosition, above the top edge, when the
     * animation starts, and hidden when it ends or is cancelled.
     */
    private static class AnimatorListenerImpl implements Animator.AnimatorListener{

        private WeakReference<ScanImageActivity> weakReference;

        private int startPosition;

        public AnimatorListenerImpl(ScanImageActivity scanImageActivity, int startPosition) {
            weakReference = new WeakReference<ScanImageActivity>(scanImageActivity);
            this.startPosition = startPosition;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            ScanImageActivity scanImageActivity = weakReference.get();
            if(scanImageActivity!=null){
                scanImageActivity.getScanView().setVisibility(View.VISIBLE);
                scanImageActivity.getScanView().setY(startPosition);
            }

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ScanImageActivity scanImageActivity = weakReference.get();
            if(scanImageActivity!=null){
                scanImageActivity.getScanView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            ScanImageActivity scanImageActivity = weakReference.get();
            if(scanImageActivity!=null){
                scanImageActivity.getScanView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Moves the scan view to the animated offset on each frame and sets the overlay's alpha from
     * y, the scan view's bottom edge. Alpha rises from 0 to 1 over the first quarter of the
     * screen, falls to 0 at half height, rises to 1 at three quarters and falls to 0 at the
     * bottom.
     */
    private static class ValueAnimatorImpl implements ValueAnimator.AnimatorUpdateListener {

        private int screenHeight = 0;

        private WeakReference<ScanImageActivity> weakReference;

        public ValueAnimatorImpl(ScanImageActivity scanImageActivity){
            screenHeight = com.calbedor.commontools.android.ScreenUtils.getScreenHeight(scanImageActivity);
            weakReference = new WeakReference<ScanImageActivity>(scanImageActivity);
        }

        @Override

        public void onAnimationUpdate(ValueAnimator animation) {
            ScanImageActivity scanImageActivity = weakReference.get();
            if(scanImageActivity != null){
                int offset = (int) animation.getAnimatedValue();

                float alpha = 1.0f;
                float y =offset+scanImageActivity.scanviewHeight;
                // Outside the screen the alpha keeps its last value. Example with screen height
                // 2000: y 250 gives 0.5, y 1000 gives 0, y 1750 gives 0.5.
                if(y>=0&&y<=screenHeight) {

                    if (y <= screenHeight / 4) {
                        alpha = (y * 1.0f) / (screenHeight / 4);
                    } else if (y < screenHeight / 2) {
                        alpha = ((screenHeight / 2) - (y * 1.0f)) / (screenHeight / 4);
                    } else if (y < (screenHeight / 4 * 3)) {
                        alpha = (y * 1.0f - (screenHeight / 2)) / (screenHeight / 4);
                    } else {
                        alpha = (screenHeight - (y * 1.0f)) / (screenHeight / 4);
                    }
                    scanImageActivity.getAlphaView().setAlpha(alpha);
                }
                scanImageActivity.getScanView().setY(offset);
            }

        }

    }

    /**
     * Accessors used by the static animator listeners, which cannot reach the private fields
     * through the weak reference.
     */
    public FrameLayout getScanView(){
        return scanView;
    }

    public ImageView getAlphaView() {
        return alphaView;
    }

    /**
     * Non-static, so it can call finish; it reacts to any intent passing the PAGE_CLOSE_ACTION
     * filter.
     */
    class PageCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "finish "+TAG);
            finish();
        }
    }

    /**
     * Stops any earlier animator first so only one sweep runs. The offset goes from
     * -scanviewHeight, fully above the screen, to screen height plus scanviewHeight, fully below
     * it. Example: 300 dp at 3x density is 900 px, so on a 2000 px screen it runs from -900 to
     * 2900, accelerating, restarting forever after a 100 ms delay.
     */
    private void startScaning() {
        stopScaning();
        int screentHeight = ScreenUtils.getScreenHeight(this);
        scanviewHeight = ScreenUtils.dpToPxInt(this,SCANVIEWDEFAULTHEIGHT);
        int max = scanviewHeight+screentHeight;
        int min = -scanviewHeight;
        animator = ValueAnimator.ofInt(min, max);
        valueAnimatorImpl = new ValueAnimatorImpl(this);
        animator.addUpdateListener(valueAnimatorImpl);

        mAnimatorListener = new AnimatorListenerImpl(this,min);
        animator.addListener(mAnimatorListener);

        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(SCANINGTIME);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setStartDelay(100);
        animator.start();

    }

    /**
     * cancel fires onAnimationCancel, which hides the scan view. A sweep still in its start delay
     * is cancelled too. Clearing the field lets startScaning create a fresh animator.
     */
    private void stopScaning() {
        if(animator!=null && animator.isStarted()){
            animator.cancel();
            animator.end();
            animator=null;
        }

    }

    /**
     * typeid is added only when recognizetype is non-empty, so the no-match AR event carries just
     * userid.
     */
    public void analyticsSpecialPvParams(String eventid, String recognizetype) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        if (!TextUtils.isEmpty(recognizetype)) {
            params.put("typeid", recognizetype, 2);
        }
        UmsAnalytics.postSpecialEventWithParams(eventid, params);
    }

    /**
     * Used by the car flow; besides userid it adds deviceid, and recognizetype only when
     * non-empty, such as the result label.
     */
    public void postSpecialPvParams(String eventid, String recognizetype) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),
                1);

        params.put("deviceid", UmsAnalytics.getDeviceID(),
                2);

        if(!TextUtils.isEmpty(recognizetype)){
            params.put("recognizetype", recognizetype, 3);
        }
        UmsAnalytics.postSpecialEventWithParams(eventid , params);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner class that reads and writes the page's fields. doInBackground runs off the main thread
     * and may replace imageFilePath and extend parentPath; onPostExecute then uses those values on
     * the UI thread.
     */
    private class LoadPicTask extends AsyncTask<Void, Void, Bitmap> {

        private boolean isFromAlumb = false;

        LoadPicTask(boolean isFromAlumb) {
            this.isFromAlumb = isFromAlumb;
        }

        @Override
        protected void onPreExecute() {
            stopScaning();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap newBitmap = null;
            try {
                if (isFromAlumb) {
                    // isFileInSandBox must run first because it extends parentPath, which the path
                    // built below relies on.
                    if (!isFileInSandBox(imageFilePath)) {
                        // Album pictures are decoded scaled to the screen width and rotated by
                        // their EXIF degree, then saved as the cache so the next pick of the same
                        // file skips this work.
                        newBitmap = ImageUtils.decodeImage(imageFilePath, screenWidth, false);
                        degree = OCRImageUtils.readPictureDegree(imageFilePath);
                        if (degree != 0) {
                            newBitmap = OCRImageUtils.rotaingImageView(degree, newBitmap);
                        }
                        File parentDir = new File(parentPath);
                        if(!parentDir.exists()){
                            parentDir.mkdirs();
                        }
                        String fileName = imageFilePath.replace('/', '_');
                        String path = parentPath + File.separator+ fileName;

                        // If decoding fails, imageFilePath keeps the source path and the null
                        // bitmap leads to the load-failure toast.
                        if (newBitmap != null) {
                            OCRImageUtils.saveCache(newBitmap, path, ImgOCRContants.MAX_IMG_SIZE);
                            imageFilePath = path;
                        }
                    }else{
                        imageFilePath = getFilePathInSandBox(imageFilePath);
                        newBitmap = AHBitmapFactory.decodeFile(imageFilePath);
                    }

                } else {
                    // Camera pictures are decoded from their own path without caching or rotation.
                    newBitmap = AHBitmapFactory.decodeFile(imageFilePath);

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return newBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A failed load shows a toast and starts no request; the sweep is not running, so the
            // page waits for the back button.
            if(result == null || TextUtils.isEmpty(imageFilePath)) {
                AHCustomToast.makeText(ScanImageActivity.this, "\u52a0\u8f7d\u56fe\u7247\u5931\u8d25", 1).show();
                return;
            }
            // Measured from the file at imageFilePath, which for album pictures is the rotated
            // cached copy. Example: screen width 1080 and an image 4000 high by 3000 wide give
            // ratio 0.36 and preview height 1440, which is pinned to the top on a 1440 px or
            // shorter screen.
            bitmapSize = ImageUtils.getImgSize(imageFilePath);
            int imageHeight = bitmapSize[0];
            int imageWidth = bitmapSize[1];
            float ratio = (screenWidth*1.0f)/imageWidth;

            int previewHeight = (int)(imageHeight*ratio);

            FrameLayout.LayoutParams mPreviewPrams = (FrameLayout.LayoutParams)mPreview.getLayoutParams();
            mPreviewPrams.width = screenWidth;
            mPreviewPrams.height = previewHeight;

            if (previewHeight >= screenHeight - 10) {
                mPreviewPrams.gravity = Gravity.NO_GRAVITY;
                mPreview.setScaleType(ImageView.ScaleType.FIT_START);
            } else {
                mPreviewPrams.gravity = Gravity.CENTER_VERTICAL;
                mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            mPreview.setLayoutParams(mPreviewPrams);
            mPreview.setImageBitmap(result);
            // Starts only after bitmapSize is set, so locationCarPosition can later size the car
            // box from it.
            doImgORCRequset(imageFilePath);
        }
    }
}
