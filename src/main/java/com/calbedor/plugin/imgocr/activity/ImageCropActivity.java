/*
 * Shows an image from a file path, lets the user drag a crop rectangle over it, and returns that
 * rectangle as four ratios of the displayed image. onCreate picks the starting rectangle in a
 * fixed order: first the static positionBean kept from the last confirmed crop, then a four-value
 * markposition array from the intent, then a 300 by 300 default. ImageCropView reports drags
 * through cropBegin and cropEnd. These hide the bottom button bar while the user drags and bring
 * it back afterwards. cropImage stores the view's crop position for the next launch and finishes
 * with the ratio string as the result, while cropCancle finishes without setting one.
 */
package com.calbedor.plugin.imgocr.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.PositionBean;
import com.calbedor.plugin.imgocr.view.ImageCropView;

import java.text.DecimalFormat;

/**
 * 截图界面
 */
public class ImageCropActivity extends ImgocrBaseActivity implements ImageCropView.ImageCropEvent{
    private ImageCropView mCropImageView;
    private Animation downAnimation = null;
    private Animation upAnimation = null;
    private boolean isEdit = false;
    private String imagefilepath;
    /**
     * Static, so it outlives this activity: every later crop screen in the process opens at the
     * last confirmed crop until clearnData resets it.
     */
    private static PositionBean positionBean=null;  //***上一次截图的位置信息
    private int[] initposition;
    private TextView cropButton;
    private RelativeLayout mBottomBtn;

    private int defaultFloatWidth = 300;   //截图浮窗默认的宽度
    private int defaultFloatHeight = 300;  //截图浮窗默认的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagecrop_layout);

        initPvParam();
        mCropImageView = (ImageCropView) findViewById(R.id.cropimage);
        mCropImageView.setImageCropEvent(this);
        mBottomBtn = (RelativeLayout) findViewById(R.id.ll_bottombtn);
        cropButton = (TextView) findViewById(R.id.btn_ok);

        if (getIntent() != null) {
           imagefilepath =  getIntent().getStringExtra("imagefilepath");
           initposition =  getIntent().getIntArrayExtra("markposition");
            if (!TextUtils.isEmpty(imagefilepath)) {
                Drawable drawable = Drawable.createFromPath(imagefilepath);
                // The first element of getImgSize is used as the height and the second as the
                // width, so this order must match that helper.
                int[] bitmapSize = ImageUtils.getImgSize(imagefilepath);
                int imageHeight = bitmapSize[0];
                int imageWidth = bitmapSize[1];
                    if(drawable!=null)
                    {
                        // A saved crop wins over the caller's markposition, so a mark passed in
                        // the intent is ignored while positionBean is set.
                        if(positionBean!=null)
                        {
                            mCropImageView.setDrawable(drawable,imageWidth,imageHeight,positionBean.mDrawableFloat, false);
                        }else if(initposition!=null&&initposition.length==4)
                        {
                            // The array is read as left, top, right, bottom; any length other than
                            // four falls through to the default size.
                            Rect rect=new Rect(initposition[0],initposition[1],initposition[2],initposition[3]);
                            mCropImageView.setDrawable(drawable,imageWidth,imageHeight,rect, true);
                        }else{
                            mCropImageView.setDrawable(drawable,imageWidth,imageHeight,defaultFloatWidth,defaultFloatHeight);
                        }
                    }
            }
        }

    }

    public void onSkinChangedActivity() {

    }

    private void initPvParam() {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mPvParams = params;
        setPvLabel("imgocr_imagecrop_page");
    }

    //截图页点击确定按钮统计点击量
    private void analyticsClickPvParams() {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("imgocr_crop", params);

    }


    /**
     * 点击切图界面cancle按钮关闭
     * @param view view
     */
    public void cropCancle(View view) {
        // Running bar animations are stopped before finishing; leaving without setResult returns
        // RESULT_CANCELED to the caller.
        if (upAnimation != null) {
            upAnimation.cancel();
        }
        if (downAnimation != null) {
            downAnimation.cancel();
        }
        finish();
    }
    //将比例限制在0到1之间
    private double checkData(double ratio)
    {
        // Values below 0 become 0 and values above 1 become 1. A NaN from a zero-sized display
        // area fails both tests and becomes 0.
        ratio=ratio>0?ratio:0;
        ratio=ratio>1?1:ratio;
        return ratio;
    }
    /**
     * 点击确定按钮，获取截图浮窗的上下左右位置，转化成比例后以逗号分隔的四个值返回：
     * left:(left -图片显示区域的左边) / （右 左之差）
     * top :(top -图片显示区域的上边) / （下 上之差）
     * right:(right -图片显示区域的左边) / （右 左之差）
     * bottom:(bottom -图片显示区域的上边) / （下 上之差）
     * @param view
     */
    public void cropImage(View view) {
        analyticsClickPvParams();
        // The position is saved in the static field before conversion, which lets the next crop
        // screen start from this rectangle.
        positionBean = mCropImageView.getCropPosition();
        Rect mDrawableFloat= positionBean.mDrawableFloat;
        StringBuilder retVal = new StringBuilder();
        // Each edge is offset from the displayed image's left or top and divided by its width or
        // height. For example, with mleft 100, mright 500 and a float left of 200, the result is
        // (200-100)/400 = 0.25, formatted as 0.2500. A float right of 600 gives 1.25, which is
        // clamped to 1.
        double left=(mDrawableFloat.left*1.0-positionBean.mleft)/(positionBean.mright-positionBean.mleft);
        left=checkData(left);
        double top=(mDrawableFloat.top*1.0-positionBean.mtop)/(positionBean.mbottom-positionBean.mtop);
        top=checkData(top);
        double right=(mDrawableFloat.right*1.0-positionBean.mleft)/(positionBean.mright-positionBean.mleft);
        right=checkData(right);
        double bottom=(mDrawableFloat.bottom*1.0-positionBean.mtop)/(positionBean.mbottom-positionBean.mtop);
        bottom=checkData(bottom);
        DecimalFormat   df   = new DecimalFormat("0.0000");
        retVal.append(df.format( left)).append(",").append(df.format(top)).append(",").append(df.format(right))
                .append(",").append(df.format(bottom));
        String positionRatio=retVal.toString();
        if (!TextUtils.isEmpty(positionRatio)) {
            Intent it = new Intent();
            it.putExtra("cropPosition", positionRatio);
            this.setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * Any running bar animation is cancelled first, so a quick begin and end pair does not stack
     * two animations on the bar; each animation is loaded once and then reused.
     */
    private synchronized void updateEditMode(boolean isEdit) {

        if (upAnimation != null) {
            upAnimation.cancel();
        }
        if (downAnimation != null) {
            downAnimation.cancel();
        }
        if (isEdit) {
            if (downAnimation == null) {
                downAnimation = AnimationUtils.loadAnimation(this, R.anim.imgocr_drop_down_channel);
            }
            mBottomBtn.startAnimation(downAnimation);
            mBottomBtn.setVisibility(View.GONE);
        } else {
            mBottomBtn.setVisibility(View.VISIBLE);
            if (upAnimation == null) {
                upAnimation = AnimationUtils.loadAnimation(this, R.anim.imgocr_drop_up_channel);
            }
            mBottomBtn.startAnimation(upAnimation);
        }
    }

    @Override
    public void cropBegin(MotionEvent event) {
        updateEditMode(true);
    }

    @Override
    public void cropEnd(MotionEvent event) {
        updateEditMode(false);
    }

    /**
     * Resets the remembered crop so the next crop screen falls back to markposition or the default
     * size.
     */
    public static void clearnData()
    {
        if(positionBean!=null)
        {
            positionBean=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
