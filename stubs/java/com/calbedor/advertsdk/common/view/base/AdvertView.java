// Stand-in for the ad SDK's AdvertView: a frame that shows a holder's advert layout.
package com.calbedor.advertsdk.common.view.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertView extends FrameLayout {
    private AdvertItemLayoutBaseHolder mHolder;

    public AdvertView(Context context) {
        super(context);
    }

    public void setViewHolder(AdvertItemLayoutBaseHolder holder) {
        mHolder = holder;
        removeAllViews();
        if (holder.getRootView() == null) {
            holder.initView();
        }
        addView(holder.getRootView());
    }

    public void bindData(AdvertItemBean bean) {
        if (mHolder != null) {
            mHolder.bindData(bean, bean == null ? 0 : bean.viewstyle);
        }
    }
}
