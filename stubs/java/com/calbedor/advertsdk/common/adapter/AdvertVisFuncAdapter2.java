// Stand-in for the ad SDK's AdvertVisFuncAdapter2: passes the wrapped adapter through and keeps the advert it is told of.
package com.calbedor.advertsdk.common.adapter;

import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

public class AdvertVisFuncAdapter2 extends AdvertVisFuncAdapter {
    protected AdvertItemBean mAdvert;

    public AdvertVisFuncAdapter2(BaseAdapter adapter) {
        super(adapter);
    }

    public void setData(AdvertItemBean advert) {
        mAdvert = advert;
    }
}
