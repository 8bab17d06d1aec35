// Stand-in for the ad SDK's AdvertItemLayoutBaseHolder: inflates an advert's layout, binds its parts through the
// holder's hooks and routes their clicks to onClickView (which opens the part's link; no click reports).
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.mainlib.common.util.IntentHelper;

public abstract class AdvertItemLayoutBaseHolder {
    private final Context mContext;
    private View mRootView;

    public AdvertItemLayoutBaseHolder(Context context) {
        mContext = context;
    }

    public void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutID(), null);
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    protected View findView(int id) {
        return mRootView.findViewById(id);
    }

    protected abstract Integer getLayoutID();

    protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
        return null;
    }

    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        return null;
    }

    protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
    }

    protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
        return null;
    }

    /** Binds the advert's title, picture, info and background (the background carries the picture's link). */
    public void bindData(AdvertItemBean bean, int type) {
        if (mRootView == null) {
            initView();
        }
        AdvertItemBean.AddataBean addata = bean == null ? null : bean.addata;
        if (addata == null) {
            return;
        }
        routeClick(getTitleView(addata.title), addata.title, false);
        routeClick(getImgView(addata.img), addata.img, false);
        setAddInfoView(addata.info);
        routeClick(getBackgroundView(addata.img), addata.img, true);
    }

    private void routeClick(View view, final AdvertCommonPartBean part, final boolean isBackground) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickView(v, part, isBackground);
                }
            });
        }
    }

    /** Opens the part's link. */
    protected void onClickView(View view, AdvertCommonPartBean advertBean, boolean isBackground) {
        if (advertBean != null && !TextUtils.isEmpty(advertBean.land)) {
            IntentHelper.startActivity(mContext, new Intent(Intent.ACTION_VIEW, Uri.parse(advertBean.land)));
        }
    }
}
