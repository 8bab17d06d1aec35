/*
 * Builds a list row for a small-picture advertisement whose picture is sized to nearly the full
 * screen width, with a fixed height-to-width proportion. Only the image and the root background
 * view are supplied, since the title view is null and the extra-info hook does nothing.
 */
package com.calbedor.plugin.imgocr.advert.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.business.cardbox.operate.view.EqualRatioImageView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.imgocr.R;

public class AdvertSmallPicInnerHolder extends AdvertItemLayoutBaseHolder {

    private Context mContext;

    public AdvertSmallPicInnerHolder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected Integer getLayoutID() {
        return R.layout.advert_small_pic_item;
    }

    @Override
    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        return null;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        final EqualRatioImageView imgView = (EqualRatioImageView) findView(R.id.advert_small_pic_item_pic);
        // Posting defers the resize until the view sits in its layout, where its params must be
        // RelativeLayout params for the cast below to succeed.
        imgView.post(new Runnable() {
            @Override
            public void run() {
                //高宽比
                double ratio = 0.197;
                int width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 20);
                // On a 1080-pixel screen at density 3, 20dp is 60px, so the width is 1020 and the
                // height is (int)(1020 × 0.197) = 200, with the fraction dropped.
                int height = (int) ((float) width * ratio);
                RelativeLayout.LayoutParams thumbPicParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                thumbPicParams.width = width;
                thumbPicParams.height = height;
                imgView.setLayoutParams(thumbPicParams);
            }
        });
        // Clearing first keeps a recycled row from showing the previous ad while the new src
        // loads; with a null bean the picture stays empty.
        imgView.setImageBitmap(null);
        if (null != advertImgBean) {
            imgView.setPictureUrl(advertImgBean.src);
        }
        return imgView;
    }

    @Override
    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
    }

    @Override
    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return findView(R.id.advert_small_pic_item_root_layout);
    }
}
