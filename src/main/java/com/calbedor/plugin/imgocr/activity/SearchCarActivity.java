/*
 * Shows the car-recognition results passed in through the launching Intent and lets the user act
 * on them. initData reads the extras. When the first result group holds at least one car, it fills
 * a list through a chain of adapters (SearchCarAdapter, wrapped by the info-stream advert adapter,
 * wrapped by the visibility adapter) and requests an advert for the first car's series. Otherwise
 * it shows an empty view with hot series and an action button. Tapping the thumbnail opens a crop
 * screen; its result triggers a new recognition request, then a series-config request, before the
 * list is refreshed. Item clicks, feedback taps, back presses and retakes all go through
 * postFeedback, which reads the shared data and currentFeedbackData fields to build an analytics
 * event.
 */
package com.calbedor.plugin.imgocr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter2;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.commonlib.tools.BitmapUtil;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.java.CollectionUtils;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.operate.view.EqualRatioImageView;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.adapter.SearchCarAdapter;
import com.calbedor.plugin.imgocr.adapter.SearchCarNestAdater;
import com.calbedor.plugin.imgocr.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.plugin.imgocr.advert.reqesut.AdvertRequest;
import com.calbedor.plugin.imgocr.bean.CarAdvertBean;
import com.calbedor.plugin.imgocr.bean.CarBean;
import com.calbedor.plugin.imgocr.bean.CarsBean;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.calbedor.plugin.imgocr.bean.SericeConfigBean;
import com.calbedor.plugin.imgocr.bean.SeriesitemsBean;
import com.calbedor.plugin.imgocr.servant.RecognizeCarServant;
import com.calbedor.plugin.imgocr.servant.SeriseConfigServant;
import com.calbedor.plugin.imgocr.view.AHDistinguishCarDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCarActivity extends ImgocrBaseActivity implements View.OnClickListener , SearchCarNestAdater.FeedBackCallBack ,SearchCarAdapter.ItemClickCallBack , AdvertRequest.AdvertDelegate{
    private static final String TAG = "SearchCar";
    /**
     * 修改图片请求码
     */
    private static final int CROPIMAGE_REQUEST = 17;
    /**
     * Thumbnail edge in dp. It is converted to pixels and used for both the width and the height
     * asked of the decoder.
     */
    private static final int THUMBIMAGESIZE = 50;
    private AHRefreshableListView mListView;//搜索结果
    private TextView mBackTextView,mTitleTextView,mSearchCountView,guiTextView;
    private ImageView mThumbPic;
    private RecognizeCarServant uploadImgServant;
    /**
     * Current recognition result. It is set from the Intent, replaced when a re-recognition
     * succeeds, and read by postFeedback, updateSearchUI and the retry dialog.
     */
    private RecognizeCarBean data = null;
    private SearchCarAdapter mAdapter;
    private AdvertVisFuncAdapter2 mVisFuncAdapter;
    private AdvertInfoStreamSDKAdapter mInfoStremSDKAdapter;
    private ViewStub viewStub;//搜索无数据展示的view stub
    private int label;
    /**
     * Car that the next feedback event refers to. Callers set it to null for back and retake
     * events, so postFeedback then sends an empty series and position -1.
     */
    private CarBean currentFeedbackData;
    private View mTopbarLayout;
    private String imagefilepath;
    /**
     * Forwarded to the crop screen only when the launching Intent supplied it.
     */
    private int[] markposition;
    private LinearLayout  ll_hotseries;
    private ArrayList<SeriesitemsBean> hotseries;
    /**
     * Target of the top-right text. setGuiText only overwrites it with a non-empty scheme, so an
     * empty scheme later keeps the previous target.
     */
    private String linkScheme = "";
    private AdvertRequest mStreamAdvertRequest;
    /**
     * Makes the thanks toast appear at most once per activity instance, however many feedback taps
     * follow.
     */
    private boolean isShowTip = false;
    /**
     * Crop region last returned by the crop screen. It is kept so the retry dialog can repeat the
     * same request.
     */
    private String cropPosition = null;

    /**
     * Extras for the empty state: the content replaces the button label only when both are
     * non-empty, while the scheme alone decides whether the button navigates or restarts the
     * camera.
     */
    private String emptyScheme;
    private String emptyContent;
    private AHErrorLayout errorlayout;



    /**
     * Values sent as the click_type analytics parameter. getFeedBackCarType maps an item's schema
     * type onto 1, 5, 6 or 7.
     */
    private static final int CLICKTYPE_GOTOCARINFO = 1;//点击车款信息
    private static final int CLICKTYPE_RIGHT = 2;//点击反馈
    private static final int CLICKTYPE_NOTFOUND = 3;//点击未找到相似车型
    private static final int CLICKTYPE_BACK = 4;//点击返回键
    private static final int CLICKTYPE_AR = 5;//点击AR
    private static final int CLICKTYPE_VR = 6;//点击VR
    private static final int CLICKTYPE_SPACE = 7;//点击空白处


    private HorizontalScrollView mCarsPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchcar_activity);
        // Order matters: mPvParams must hold the user id before any page label is set, and
        // initView must find the views that initData then fills.
        initPvParam();
        initView();
        initData();
        sendBroadcast(new Intent("autohome.intent.action.PAGE_CLOSE_ACTION"));

    }


    /**
     * Builds the query for the info-stream advert. mStreamAdvertRequest is only created in the
     * has-data branch of initData, so the empty state never requests an advert. The answer arrives
     * in onReceiveInfoStreamAdvertData.
     */
    private void loadAdvert(int seriesid){
        if(mStreamAdvertRequest != null){
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("v", AHClientConfig.getInstance().getAhClientVersion());
            map.put("deviceid", DeviceHelper.getIMEI());
            // Must equal the area id that onReceiveInfoStreamAdvertData checks on the returned
            // advert; if one is changed without the other, every advert is dropped.
            map.put("areaid", "5533");
            map.put("lng", LocationHelper.getInstance().getCurrentLongitude());
            map.put("islistmodel",0+"" );
            map.put("series",seriesid+"" );
            map.put("lat", LocationHelper.getInstance().getCurrentLatitude());
            mStreamAdvertRequest.loadSDKAdvert(map);

        }
    }

    public void onSkinChangedActivity() {

    }

    /**
     * Finds the top bar and list views. The back drawable gets explicit bounds because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without them.
     */
    private void initView(){
        viewStub = (ViewStub)findViewById(R.id.vs_nodata);
        mTopbarLayout = findViewById(R.id.owner_garage_main_topbar_layout);
        mBackTextView = (TextView) findViewById(R.id.common_top_nav_back);
        Drawable drawable = getResources().getDrawable(R.drawable.bar_btn_icon_returntext_selector);
        int iconWidth = ScreenUtils.dpToPxInt(this, 18);
        drawable.setBounds(0,0,iconWidth,iconWidth);
        mBackTextView.setCompoundDrawables(drawable,null,null,null);
        mBackTextView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.common_top_nav_center_title);
        mTitleTextView.setText("车辆识别结果");//车辆识别结果
        guiTextView = (TextView) findViewById(R.id.common_top_nav_right_txt);
        guiTextView.setTextColor(this.getResources().getColor(R.color.textcolor04));
        guiTextView.setOnClickListener(this);
        mListView = (AHRefreshableListView)findViewById(R.id.listView);
        // The list only shows a fixed result set, so pull-to-refresh and paging are both off.
        mListView.setLoadMoreEnabled(false);
        mListView.setPullRefreshEnabled(false);
    }
    /**
     * Builds the base page-view parameters in mPvParams. onActivityResult reuses them when it
     * starts a new page-view id after a crop.
     */
    private void initPvParam(){
        UmsParams umsParams = new UmsParams();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        mPvParams = umsParams;

    }
    /**
     * Copies the extras into fields, then picks the result layout or the empty layout. The
     * has-data branch also creates the adapters and the advert request that later methods rely on.
     */
    private void initData(){
        //解析传回的数据
        if(getIntent() != null){
            data = getIntent().getParcelableExtra("data");
            label = getIntent().getIntExtra("label",0);
            imagefilepath = getIntent().getStringExtra("imagefilepath");
            markposition = getIntent().getIntArrayExtra("markposition");
            hotseries = getIntent().getParcelableArrayListExtra("hotseries");
            // setGuiText cuts the name to four characters and only shows it when both name and
            // scheme are non-empty.
            setGuiText(getIntent().getStringExtra("linkname"),getIntent().getStringExtra("linkscheme"));
            emptyScheme = getIntent().getStringExtra("emptyScheme");
            emptyContent = getIntent().getStringExtra("emptyContent");
            CarAdvertBean cab = (CarAdvertBean) getIntent().getSerializableExtra("advert");
        }
        // Only the first group is checked. A result whose cars sit only in later groups therefore
        // goes to the empty view.
        if(data != null && data.getResult() != null && data.getResult().getCars() != null && !data.getResult().getCars().isEmpty() && data.getResult().getCars().get(0).getCar() != null && !data.getResult().getCars().get(0).getCar().isEmpty()){
            setPvLabel("imgocr_searchresult_page");
            //有数据
            viewStub.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mListView.getListView().setVisibility(View.VISIBLE);
            //toplayout
            View top_layout = LayoutInflater.from(this).inflate(R.layout.listheader_layout,null);
            //footer layout
            View bottom_layout = LayoutInflater.from(this).inflate(R.layout.listfooter_layout,null);
            // The header holds the thumbnail and the result count, and the footer holds the retake
            // button. Both are added before setAdapter.
            mListView.addHeaderView(top_layout);
            mListView.addFooterView(bottom_layout);
            // The visibility adapter wraps the advert adapter, which wraps the result adapter.
            // setupBannerAd later feeds advert data into the two outer layers.
            mAdapter = new SearchCarAdapter(this,data.getResult().getCars(),this,this);
            mInfoStremSDKAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, this);
            mVisFuncAdapter = new AdvertVisFuncAdapter2(mInfoStremSDKAdapter);
            mVisFuncAdapter.setVisibleStatisticsTag("拍图识车");
            mStreamAdvertRequest = new AdvertRequest();
            // The delegate is set before loadAdvert runs, so the advert callback reaches this
            // activity.
            mStreamAdvertRequest.setInfoStreamAdvertDelegate(this);
            mListView.setAdapter(mVisFuncAdapter);

            // Without an image path, mThumbPic stays null and nothing can open the crop screen.
            if(!TextUtils.isEmpty(imagefilepath)) {
                int size = ScreenUtils.dpToPxInt(this, THUMBIMAGESIZE);
                Bitmap bitmap = BitmapUtil.getImageThumbnail(imagefilepath, size, size);
                mThumbPic = (ImageView) top_layout.findViewById(R.id.iv_thumbPic);
                mThumbPic.setImageBitmap(bitmap);
                mThumbPic.setOnClickListener(this);
            }
            mSearchCountView = (TextView) top_layout.findViewById(R.id.tv_searchresult);
            // Sums the cars of every group and skips groups whose list is null. For example,
            // groups of 3 and 2 cars give "搜到5个相关结果".
            int count = 0;
            for(CarsBean cb : data.getResult().getCars()){
                if(cb.getCar() != null){
                    count += cb.getCar().size();
                }
            }

            // The advert is keyed to the series of the top car in the first group; the guard above
            // guarantees that this car exists.
            CarBean item = data.getResult().getCars().get(0).getCar().get(0);
            loadAdvert(item.getSeries_id());
            mSearchCountView.setText(String.format("搜到%d个相关结果",count));//"搜到%d个相关结果"
            Button mRetakephotoView = (Button) bottom_layout.findViewById(R.id.tv_retakephoto);
            mRetakephotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared so the not-found event carries no series or position.
                    currentFeedbackData = null;
                    postFeedback("imgocr_feedback",CLICKTYPE_NOTFOUND);
                    Intent it = new Intent(SearchCarActivity.this,CameraActivity.class);
                    startActivity(it);
                    finish();
                }
            });
        }else{
            // The empty state gets its own page label, set before the view is built.
            setPvLabel("imgocr_searchresult_nodata_page");
            //无数据
            emptyDataView();
        }
    }

    /**
     * 车辆广告
     * @param advertItemBean
     */
    private void showAdvertCarDialog(AdvertItemBean advertItemBean){
        // The dialog opens only when the advert carries addata.
        if(advertItemBean  != null && advertItemBean.addata != null){
            AHDistinguishCarDialog dialog = new AHDistinguishCarDialog(SearchCarActivity.this,advertItemBean,R.style.operate_dialog);//车型广告
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // The thumbnail case can only fire in the has-data layout, because the listener is
        // attached only there.
        switch (view.getId()){
            case R.id.iv_thumbPic:
                analyticsCropClickPvParams();
                Intent it = new Intent(this,ImageCropActivity.class);
                it.putExtra("imagefilepath",imagefilepath);
                if(markposition != null){
                    it.putExtra("markposition",markposition);
                }
                startActivityForResult(it,CROPIMAGE_REQUEST);
                break;
            case R.id.common_top_nav_back://返回
                currentFeedbackData = null;
                postFeedback("imgocr_feedback",CLICKTYPE_BACK);
                finish();
                break;
            case R.id.common_top_nav_right_txt://跳转页面
                // An empty scheme makes the top-right text do nothing, and no click event is
                // posted.
                if(!TextUtils.isEmpty(linkScheme)){
                    analyticsClickPvParamsPicClick();
                    // Web links open in the in-app browser. Any other scheme goes to an
                    // ACTION_VIEW intent, and an exception there (for example, no activity to
                    // handle it) is printed and ignored.
                    if (linkScheme.startsWith("http")) {
                        CommBrowserActivity.invoke(SearchCarActivity.this, linkScheme);
                    }else{
                        try {
                            SearchCarActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkScheme)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }

    }
    public void analyticsClickPvParamsPicClick()
    {
        UmsParams pvParams = new UmsParams();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        UmsAnalytics.postEventWithParams("imgocr_feedback_car_photo",pvParams);
    }
    private void analyticsCropClickPvParams()
    {
        UmsParams pvParams = new UmsParams();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        UmsAnalytics.postEventWithParams("imgocr_cropimage",pvParams);
    }

    private void analyticsHotseriesClickPvParams(int position,String sersid){
        UmsParams pvParams = new UmsParams();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        pvParams.put("position", String.valueOf(position), 2);
        pvParams.put("series",sersid,3);
        UmsAnalytics.postEventWithParams("imgocr_searchresult_page_series_tab",pvParams);
    }

    /**
     * Every event carries the user id. All events except the retake event also get the service
     * type, pvid, timestamp, click type, series and position. A series of 0 and a position of -1
     * are sent as empty strings: seriesid 0 with pos -1 sends "" and "", while seriesid 65 with
     * pos 2 sends "65" and "2".
     */
    public void analyticsClickPvParamsFeedback(String clickEventId, int seriesid,String pvid,int pos,int clicktype){
        UmsParams pvParams = new UmsParams();
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        // clickEventId must not be null, because equals is called on it.
        if(!clickEventId.equals("imgocr_retakephoto")){
            pvParams.put("service_type", "mainapp_android",2);
            pvParams.put("pvid",pvid,3);
            pvParams.put("timestamp", String.valueOf(System.currentTimeMillis()),4);
            pvParams.put("click_type", String.valueOf(clicktype),5);
            String serid = "";
            if(seriesid != 0){
                serid = String.valueOf(seriesid);
            }
            pvParams.put("seriesid",serid, 6);
            String strPos = "";
            if(pos != -1){
                strPos = String.valueOf(pos);
            }

            pvParams.put("pos",strPos,7);
        }
        UmsAnalytics.postEventWithParams(clickEventId, pvParams);
    }
    @Override
    public void feedback(CarBean data) {
        currentFeedbackData = data;
        postFeedback("imgocr_feedback",CLICKTYPE_RIGHT);
        // isFinishing guards the toast against showing while the activity is closing.
        if(!isShowTip && !isFinishing()){
            AHCustomToast.makeText(SearchCarActivity.this, "感谢您的反馈", 0).show();
            isShowTip = true;
        }



    }



    @Override
    public void onBackPressed() {
        // Cleared so the back event carries no car, and posted before super closes the activity.
        currentFeedbackData = null;
        postFeedback("imgocr_feedback",CLICKTYPE_BACK);
        super.onBackPressed();
    }

    @Override
    public void clickItem(CarBean data) {
        if(data != null){
            currentFeedbackData = data;
            postFeedback("imgocr_feedback", getFeedBackCarType(data));
            jumpToScheme(data.getSchema());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == CROPIMAGE_REQUEST ){
            setPvLabel("imgocr_searchresult_page");//将pv标签置为结果页，重新开启一个pvid
            endLastedBeginNext(mPvParams);//开启新pvid的参数 都是用之前的pv参数
            if(this.data != null) {
                cropPosition = data.getStringExtra("cropPosition");
                if (!TextUtils.isEmpty(cropPosition)) {
                    LogUtil.d(TAG,"cropPosition : "+cropPosition);
                    RecognizeCarBean bean = this.data;
                    if(bean.getResult() != null) {
                        doImgORCRequset(bean.getResult().getImg_url(), cropPosition);
                    }
                }
            }
        }
    }

    /**
     * 重新识别
     * @param requestUrl
     * @param position
     */
    private void doImgORCRequset(String requestUrl,String position) {
        if (!NetUtil.CheckNetState()) {
            if(!isFinishing()){
                // The tip is posted through the list with a delay rather than shown at once;
                // isFinishing is checked before posting.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TipViewController.showTip(mListView, getResources().getString(R.string.ocr_network_error_info), 3000);
                    }
                },1000);

            }
            return;
        }
        uploadImgServant = new RecognizeCarServant();
        // The request event is posted before the call; no recognize type is given, so only the
        // user and device ids are sent.
        postSpecialPvParams("imgocr_recognizeapi",null);
        uploadImgServant.getRequestParams(imagefilepath, requestUrl, position,new ResponseListener<RecognizeCarBean>() {
            @Override
            public void onReceiveData(RecognizeCarBean bean, EDataFrom from, Object tag) {
                            if(bean != null && bean.getReturncode() == 0 && bean.getResult() != null && bean.getResult().getCars() != null && !bean.getResult().getCars().isEmpty() && bean.getResult().getCars().get(0).getCar() != null && bean.getResult().getCars().get(0).getCar().size() != 0){
                                // The label from the launching Intent is sent as the recognize
                                // type.
                                postSpecialPvParams("imgocr_recognizeapi_result",label+"");
                                    try {
                                        // data is replaced before the config request starts, so
                                        // postFeedback already sees the new result while that
                                        // request is pending.
                                        data = bean;
                                        List<CarBean> firstGroupCars = data.getResult().getCars().get(0).getCar();
                                        // Produces one object per car in list order, e.g. two cars
                                        // give [{"seriesid":…,"seriesname":…,"state":…},{…}]. The
                                        // array is sent as a string with the current city id.
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < firstGroupCars.size(); i++) {
                                            CarBean item = firstGroupCars.get(i);
                                            JSONObject jobj = new JSONObject();
                                            jobj.put("seriesid", item.getSeries_id());
                                            jobj.put("seriesname", item.getSeries_name());
                                            jobj.put("state", item.getIs_public());
                                            jsonArray.put(i, jobj);
                                        }
                                        final SeriseConfigServant servant = new SeriseConfigServant();
                                        servant.getSeriesConfigListData(LocationHelper.getInstance().getCurrentCityId(), jsonArray.toString(), new ResponseListener<SericeConfigBean>() {
                                            @Override
                                            public void onReceiveData(SericeConfigBean configBean, EDataFrom from, Object tag) {
                                                if (configBean != null && configBean.getReturncode() == 0 && configBean.getResult() != null && !CollectionUtils.isEmpty(configBean.getResult().getList())) {
                                                    data.setConfigData(configBean);
                                                    setGuiText(configBean.getResult().getContent(), configBean.getResult().getSchema());
                                                    updateSearchUI(data);

                                                }else{
                                                    updateSearchUI(data);
                                                }
                                            }
                                            @Override
                                            public void onFailure(AHError error, Object tag) {
                                                super.onFailure(error, tag);
                                                updateSearchUI(data);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        updateSearchUI(data);
                                    }

                            }
            }
            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Error code 2 shows the network tip. Any other positive code shows a re-crop
                // toast, and zero or negative codes show nothing.
                if(error.errorcode > 0){
                    if(error.errorcode == 2){
                        if(!isFinishing()) {
                            TipViewController.showTip(mListView, getResources().getString(R.string.ocr_network_error_info), 3000);
                        }
                    }else{
                        if(!isFinishing()){
                            AHCustomToast.makeText(SearchCarActivity.this, "识别失败，请重新裁剪", 0).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs mSearchCountView and mAdapter from the has-data branch of initData. It is only reached
     * through the crop flow, whose thumbnail exists only in that branch. The count is recomputed
     * across all groups, just as in initData.
     */
    private void updateSearchUI(RecognizeCarBean data){
        if(!isFinishing()) {
            int count = 0;
            for (CarsBean cb : data.getResult().getCars()) {
                if(cb.getCar() != null){
                    count += cb.getCar().size();
                }

            }

            mSearchCountView.setText(String.format("搜到%d个相关结果", count));
            if (mAdapter != null) {
                mAdapter.updateData(data.getResult().getCars());
            }

            viewStub.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 车型识别请求失败提示框
     * @param message
     */
    private void showRequestErrorTip(String message){

        if(!isFinishing()){
            AHCustomDialog.showOKAndCancelDialog(this, "提示",message,"重试",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(cropPosition)){
                             if(data.getResult() != null){
                                 String img_url =  data.getResult().getImg_url();
                                 if(!TextUtils.isEmpty(img_url)) {
                                     doImgORCRequset(data.getResult().getImg_url(), cropPosition);
                                 }
                              }
                            }
                        }
                    },
                    "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the crop screen's static data and cancels the recognition servant. The
        // series-config servant lives only in a local variable and is not cancelled here.
        super.onDestroy();
        ImageCropActivity.clearnData();
        if(uploadImgServant != null){
            uploadImgServant.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void jumpToScheme(String scheme){
        Intent it = new Intent();
        if(!TextUtils.isEmpty(scheme)){
            if(scheme.startsWith("http://") || scheme.startsWith("https://")){
                try {
                    scheme =  "autohome://insidebrowser?url="+ URLEncoder.encode(scheme,"utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    scheme = "";
                }
            }
            it.setData(Uri.parse(scheme));
            IntentHelper.startActivity(SearchCarActivity.this,it);
            finish();
        }
    }

    /**
     * Schema types 1, 2 and 3 map to the AR, VR and blank-area codes. Any other value, e.g. 0,
     * keeps the car-info code 1.
     */
    private int getFeedBackCarType(CarBean data){
        int type = CLICKTYPE_GOTOCARINFO;
        switch (data.getSchematype()){

            case 1:
                type = CLICKTYPE_AR;//AR
                break;
            case 2:
                type = CLICKTYPE_VR;//VR
                break;
            case 3:
                type = CLICKTYPE_SPACE;//空白处
                break;
        }
        return type;
    }

    /**
     * The retake event skips all lookups and sends the defaults. The other events read pvid from
     * the first group, and the position of currentFeedbackData in that group's list. Events other
     * than back are dropped entirely when data has no groups, whereas back is still sent with
     * empty fields. A car from a later group gives index -1, which is sent as an empty position.
     */
    private void postFeedback(String clickEventId,int clickType){
        int seriesid = 0;
        int pos = -1;
        String pvid = "";

        if(!clickEventId.equals("imgocr_retakephoto")){
            if (clickType != CLICKTYPE_BACK) {
                if (data == null || data.getResult() == null || data.getResult().getCars() == null || data.getResult().getCars().isEmpty()) {
                    return;
                }
                CarsBean cb = data.getResult().getCars().get(0);
                pvid = cb.getPvid();
                if(currentFeedbackData != null){
                    seriesid = currentFeedbackData.getSeries_id();
                    // indexOf compares with equals, so the position depends on how CarBean defines
                    // equality.
                    pos = cb.getCar().indexOf(currentFeedbackData);
                }
            } else if (data != null && data.getResult() != null && data.getResult().getCars() != null && !data.getResult().getCars().isEmpty()) {
                CarsBean cb = data.getResult().getCars().get(0);
                pvid = cb.getPvid();
                if(currentFeedbackData != null){
                    seriesid = currentFeedbackData.getSeries_id();
                    pos = cb.getCar().indexOf(currentFeedbackData);
                }
            }
        }
        analyticsClickPvParamsFeedback(clickEventId, seriesid, pvid, pos,clickType);
    }

    @Override
    public void onReceiveInfoStreamAdvertData(AdvertResultBean advertData) {
        List<AdvertItemBean> list = advertData == null ? null : advertData.list;
        if (!CollectionUtils.isEmpty(list)) {
            if (list != null && list.size() > 0) {
                AdvertItemBean adBean = list.get(0);
                // 只处理本页广告位的广告
                if (adBean != null && !TextUtils.isEmpty(adBean.areaid) && "5533".equals(adBean.areaid)) {
                    if(adBean.viewstyle == 8 ){
                        setupBannerAd(adBean);
                    }else if(adBean.viewstyle == 36){

                        showAdvertCarDialog(adBean);
                    }
                }
            }
        }
    }
    /**
     * The same advert bean goes to both wrapping adapters. The info-stream adapter receives it in
     * a one-entry SparseArray under key 0.
     */
    private void setupBannerAd(AdvertItemBean bannerAd) {
        if (bannerAd != null) {
            SparseArray<AdvertItemBean> mAdvertData = new SparseArray<AdvertItemBean>();
            mAdvertData.put(0, bannerAd);
            mInfoStremSDKAdapter.setData(mAdvertData);
            mVisFuncAdapter.setData(bannerAd);
        }
    }
    @Override
    public void onInfoStreamAdvertFailure(AHError error, Object tag) {

    }
    /**
     * PV
     */
    public void postSpecialPvParams(String userclicks,String recognizetype) {
        UmsParams pvParams = new UmsParams();
        //userclicks 特殊点击
        pvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//必传参数（公共参数）：用户UserId
        pvParams.put("deviceid", UmsAnalytics.getDeviceID(), 2);//必传参数（公共参数）：设备ID
        if(!TextUtils.isEmpty(recognizetype)){
            pvParams.put("recognizetype", recognizetype, 3);
        }

        UmsAnalytics.postSpecialEventWithParams(userclicks, pvParams);
    }


    /**
     * Keeps the first four characters of the label, e.g. "查看更多车型" becomes "查看更多". The scheme is
     * stored whenever it is non-empty, but the label is replaced only when both values are
     * non-empty. A non-empty scheme with an empty label therefore changes the target while the old
     * text stays.
     */
    private void setGuiText(String text,String scheme){
        if(!TextUtils.isEmpty(text) && text.length() > 4){
            text = text.substring(0,4);
        }
        if(!TextUtils.isEmpty(scheme)){
            linkScheme = scheme;

        }
        if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(scheme)){
            guiTextView.setText(text);
        }
    }

    private void emptyDataView(){
        // Making a ViewStub visible inflates its layout, so the lookups below come after this
        // call.
        viewStub.setVisibility(View.VISIBLE);
        mCarsPager = (HorizontalScrollView)findViewById(R.id.hs_cars);
        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_hotseries = (LinearLayout)findViewById(R.id.ll_hotseries);
        // The hot-series row is shown only when the launching Intent supplied a non-empty list;
        // each entry becomes one inflated item view.
        if(hotseries != null && hotseries.size() != 0){
            ll_hotseries.setVisibility(View.VISIBLE);
            for(int i = 0; i < hotseries.size() ; i++){
                final SeriesitemsBean itemData = hotseries.get(i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.hotseries_item_layout,null);
                EqualRatioImageView imageView = (EqualRatioImageView)itemView.findViewById(R.id.iv_pic);
                if(!TextUtils.isEmpty(itemData.getLogo())){
                    imageView.setPictureUrl(itemData.getLogo());
                }
                TextView title = (TextView)itemView.findViewById(R.id.tv_titile);
                title.setText(itemData.getName());
                itemView.setTag(itemData);
                // Position is 1-based for analytics, so the first tile reports 1.
                final int position = i+1;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFinishing()) {
                            // The series id is read from the view's tag, which holds the same bean
                            // as itemData.
                            SeriesitemsBean sib = (SeriesitemsBean)view.getTag();
                            String scheme = "autohome://car/seriesmain?seriesid="+sib.getId();

                            Intent it = new Intent();
                            it.setData(Uri.parse(scheme));
                            IntentHelper.startActivity(SearchCarActivity.this, it);
                            analyticsHotseriesClickPvParams(position,""+itemData.getId());
                        }
                    }
                });
                ll_content.addView(itemView);
            }
        }else{
            ll_hotseries.setVisibility(View.GONE);
        }



        errorlayout = (AHErrorLayout) findViewById(R.id.errorlayout);
        errorlayout.setVisibility(View.VISIBLE);
        errorlayout.setErrorType(6);
        errorlayout.setNoDataContent(getResources().getString(R.string.nodata_text_tip));
        // A custom action label is used only when both the content and the scheme extras are
        // present; otherwise the default string resource is used.
        if(TextUtils.isEmpty(emptyContent) || TextUtils.isEmpty(emptyScheme)){
            errorlayout.setNoDataActionContent(getResources().getString(R.string.nodata_text_action));
        }else{
            errorlayout.setNoDataActionContent(emptyContent);
        }


        errorlayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {

            }

            @Override
            public void onNoDataStatusAction(View view) {

                // A supplied empty-state scheme takes priority. Without one, the button posts the
                // retake event and reopens the camera in place of this page.
                if(!TextUtils.isEmpty(emptyScheme)) {
                    jumpToScheme(emptyScheme);
                }else {
                    currentFeedbackData = null;
                    postFeedback("imgocr_retakephoto",CLICKTYPE_NOTFOUND);
                    Intent it = new Intent(SearchCarActivity.this, CameraActivity.class);
                    startActivity(it);
                    finish();
                }
            }

        });

        // Both the wrapper and its inner list are hidden so that only the empty state shows.
        mListView.setVisibility(View.GONE);
        mListView.getListView().setVisibility(View.GONE);
    }
}
