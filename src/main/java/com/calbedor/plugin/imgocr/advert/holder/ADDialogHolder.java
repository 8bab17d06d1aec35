/*
 * Holds the views of a pop-up advertisement that shows one picture with a loading spinner, an
 * error layout and a close area. _initView, reached through getImgView, wires click handling and a
 * load callback on the picture, then starts loading the bean's src. Clicking the picture or the
 * close area calls the optional dismiss callback first, and a picture click then opens the bean's
 * land address through jumpToScheme. A failed load shows the error layout, whose retry action goes
 * through renderingDialog to reload the same address.
 */
package com.calbedor.plugin.imgocr.advert.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.imgocr.R;
import com.calbedor.plugin.imgocr.bean.CarAdvertBean;

import java.net.URLEncoder;

public class ADDialogHolder extends AdvertItemLayoutBaseHolder {
    private Context mContext;
    private AHPictureView mAdImg;
    private ProgressBar mProgeress;
    private AHErrorLayout errorLayout;
    private View advertTips;
    /**
     * Optional; every use checks it for null first.
     */
    private OnDismissCallBack mDismissCallBack;
    private CarAdvertBean data;

    public void setDismissCallBack(OnDismissCallBack dismissCallBack) {
        mDismissCallBack = dismissCallBack;
    }


    public ADDialogHolder(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected Integer getLayoutID() {
        return R.layout.operate_show;
    }

    @Override
    protected View getImgView(AdvertCommonPartBean advertImgBean) {
        _initView(advertImgBean);
        return mAdImg;
    }

    private void _initView(AdvertCommonPartBean advertImgBean) {
        mAdImg = (AHPictureView) findView(R.id.operate_show_img);
        mAdImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDismissCallBack) {
                    mDismissCallBack.onDismiss();
                }
                // An empty land only dismisses the dialog, with no navigation.
                if (!TextUtils.isEmpty(advertImgBean.land)) {
                    jumpToScheme(advertImgBean.land);
                }
            }
        });
        advertTips = findView(R.id.advert_tips);
        mProgeress = (ProgressBar) findView(R.id.operate_show_loading_progress);
        errorLayout = (AHErrorLayout) findView(R.id.errorLayout);
        findView(R.id.operate_show_exit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDismissCallBack) {
                    mDismissCallBack.onDismiss();
                }
            }
        });

        mAdImg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
            @Override
            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                // The tips view is shown only once the picture has loaded.
                mProgeress.setVisibility(View.GONE);
                advertTips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Uri uri, View view, Throwable throwable) {
                mProgeress.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                // Colour 0 is fully transparent ARGB, so the error layout does not paint over the
                // dialog's own background.
                errorLayout.setBackgroundColor(0);
                errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
                    @Override
                    public void onFailStatusAction(View v) {
                        mProgeress.setVisibility(View.VISIBLE);
                        // The parameter is passed, not the data field.
                        renderingDialog(advertImgBean);
                    }

                    @Override
                    public void onNoDataStatusAction(View v) {
                    }
                });
                errorLayout.setErrorType(1);
            }

        });
        mAdImg.setPictureUrl(advertImgBean.src);
    }

    @Override
    protected void onClickView(View view, AdvertCommonPartBean advertImgBean, boolean isBackground) {
        // Only clicks on the ad picture dismiss here; the base class then handles the click for
        // every view.
        if (mAdImg == view) {
            if (null != mDismissCallBack) {
                mDismissCallBack.onDismiss();
            }
        }
        super.onClickView(view, advertImgBean, isBackground);
    }

    /**
     * Resets from the error state to the loading state before requesting the picture again, so a
     * repeated failure goes back through onFailure.
     */
    private void renderingDialog(final AdvertCommonPartBean data) {
        errorLayout.setVisibility(View.GONE);
        mProgeress.setVisibility(View.VISIBLE);
        mAdImg.setPictureUrl(data.src);
    }

    public interface OnDismissCallBack {
        public void onDismiss();
    }

    private void jumpToScheme(String scheme) {
        Intent it = new Intent();
        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.startsWith("http://") || scheme.startsWith("https://")) {
                try {
                    scheme = "autohome://insidebrowser?url=" + URLEncoder.encode(scheme, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an encoding failure the stack trace is printed and the intent is still
                    // sent, with an empty scheme.
                    scheme = "";
                }
            }
            it.setData(Uri.parse(scheme));
            IntentHelper.startActivity(getContext(),it);
        }
    }
}
