/*
 * Adapts advertisement items for a list by building one reusable small-picture holder per row view
 * and binding each AdvertItemBean into it. getViewEx asks getItemViewTypeEx for the row type, gets
 * a holder from inflateCommonAdvertView, then binds the entity and returns the holder's root view.
 * The single type reported by getViewTypeCountEx matches the only type that getItemViewTypeEx can
 * return.
 */
package com.calbedor.plugin.imgocr.advert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.plugin.imgocr.advert.holder.AdvertSmallPicInnerHolder;

public class AdvertInfoStreamSDKAdapter extends WrapperAdapter<AdvertItemBean> {
    private static final int ADVERT_CARD_TYPE_SMALL_PIC = 0;
    private Context mContext;

    public AdvertInfoStreamSDKAdapter(BaseAdapter pAdapter, Context context) {
        super(pAdapter, context);
        mContext = context;
    }

    @Override
    public View getViewEx(AdvertItemBean entity, View convertView, ViewGroup parent) {
        AdvertItemLayoutBaseHolder holder = null;
        // The type is always the small-picture constant, so the switch below always assigns a
        // holder before it is used.
        int type = getItemViewTypeEx(entity);
        switch (type) {
            case ADVERT_CARD_TYPE_SMALL_PIC:
                holder = inflateCommonAdvertView(convertView);
                break;
        }
        View rootView = holder.getRootView();
        holder.bindData(entity, ADVERT_CARD_TYPE_SMALL_PIC);
        return rootView;
    }

    private AdvertItemLayoutBaseHolder inflateCommonAdvertView(View convertView) {
        AdvertSmallPicInnerHolder smallPicHolder;
        if (convertView != null) {
            // Reuse relies on the tag set in the else branch when the view was first created, so a
            // recycled row hands back its existing holder.
            smallPicHolder = (AdvertSmallPicInnerHolder) convertView.getTag();
        } else {
            smallPicHolder = new AdvertSmallPicInnerHolder(mContext);
            smallPicHolder.initView();
            smallPicHolder.getRootView().setTag(smallPicHolder);
        }
        return smallPicHolder;
    }

    @Override
    public int getViewTypeCountEx() {
        return 1;
    }

    @Override
    public int getItemViewTypeEx(AdvertItemBean item) {
        int type = ADVERT_CARD_TYPE_SMALL_PIC;
        // Any viewstyle, 8 or otherwise, yields type 0.
        switch (item.viewstyle) {
            case 8:
                type = ADVERT_CARD_TYPE_SMALL_PIC;
                break;
        }
        return type;
    }


}
