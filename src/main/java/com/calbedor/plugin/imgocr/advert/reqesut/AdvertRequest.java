/*
 * Loads advertisement data through an advert request manager and forwards each result or failure
 * to one optional delegate. The manager is built with this model, and the onReceiveData and
 * onFailure overrides pass results on to the delegate, running the third-party report step first
 * for successful data. cancelSDKAdvert cancels and drops the manager, so any later loadSDKAdvert
 * call does nothing on this instance.
 */
package com.calbedor.plugin.imgocr.advert.reqesut;

import android.content.Context;

import com.calbedor.advertlib.common.sdk.model.AdvertBaseModel;
import com.calbedor.advertlib.common.sdk.request.AdvertRequestManager;
import com.calbedor.advertlib.common.sdk.request.impl.AdvertRequestManagerImpl;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.HashMap;

/**
 * 全局Model<B>广告业务逻辑统筹</B>
 *
 */
public class AdvertRequest extends AdvertBaseModel {

    /**
     * 信息流广告的管理者
     */
    private AdvertDelegate mInfoStreamAdvertDelegate;
    /**
     * Set to null by cancelSDKAdvert and never rebuilt in this class, which is why both users
     * check it for null.
     */
    protected AdvertRequestManager servant = new AdvertRequestManagerImpl(this);
    protected AdvertVisFuncAdapter advertVisFuncAdapter;
    protected WrapperAdapter pAdvertAdapter;
    private int offsetPos = 0;

    public AdvertRequest(Context context) {
    }

    public AdvertRequest() {
    }

    /**
     * Without a delegate, received data and errors are silently dropped.
     */
    public void setInfoStreamAdvertDelegate(AdvertDelegate infoStreamAdvertDelegate) {
        mInfoStreamAdvertDelegate = infoStreamAdvertDelegate;
    }

    public AdvertVisFuncAdapter getAdvertVisFuncAdapter() {
        return advertVisFuncAdapter;
    }

    public void setPostionOffset(int offsetPos) {
        this.offsetPos = offsetPos;
    }

    public interface AdvertDelegate {
        /**
         * 信息流广告收到数据的回调
         *
         * @param infoStreamSDKAdvert 信息流广告数据
         */
        void onReceiveInfoStreamAdvertData(AdvertResultBean infoStreamSDKAdvert);

        /**
         * 信息流加载广告过程中发生错误的回调
         *
         * @param error AHError对象
         */

        void onInfoStreamAdvertFailure(AHError error, Object tag);
    }

    /**
     * <p/>
     * <B>说明：</B>
     * <PRE>
     * 加载广告
     * </PRE>
     */
    public void loadSDKAdvert(HashMap<String, String> hashMap) {
        if (null != servant) {
            servant.loadSDKAdvert(hashMap);
        }
    }


    /**
     * <p/>
     * <B>说明：</B>
     * <PRE>
     * 取消广告
     * </PRE>
     */
    public void cancelSDKAdvert() {
        if (null != servant) {
            servant.cancelSDKAdvert();
            servant = null;
        }
        // The adapter references are released too, so this model no longer refers to them after
        // cancelling.
        if (null != pAdvertAdapter) {
            pAdvertAdapter = null;
        }
        if (null != advertVisFuncAdapter) {
            advertVisFuncAdapter = null;
        }
    }

    @Override
    public void onReceiveData(AdvertResultBean advertResultBean, EDataFrom eDataFrom, Object tag) {
        //处理SDK对接的三方广告
        AdvertRequestUtil.thirdReport(advertResultBean);
        //将信息流广告数据回调给代理
        if (null != this.mInfoStreamAdvertDelegate) {
            // Third-party reporting has already run above, whether or not a delegate is set.
            this.mInfoStreamAdvertDelegate.onReceiveInfoStreamAdvertData(advertResultBean);
        }
    }

    @Override
    public void onFailure(AHError error, Object tag) {
        if (null != this.mInfoStreamAdvertDelegate) {
            // The tag is passed through unchanged together with the error.
            this.mInfoStreamAdvertDelegate.onInfoStreamAdvertFailure(error, tag);
        }
    }
}
