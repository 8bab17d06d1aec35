// Stand-in for the ad SDK's AdvertRequestManagerImpl: GETs the area's adverts (advert/list) and answers the model.
package com.calbedor.advertlib.common.sdk.request.impl;

import android.net.Uri;

import com.calbedor.advertlib.common.sdk.request.AdvertRequestManager;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

public class AdvertRequestManagerImpl implements AdvertRequestManager {
    static final String URL = "https://adnewnc.app.example/advert/list";
    private final ResponseListener<AdvertResultBean> mModel;
    private AdvertServant mServant;

    public AdvertRequestManagerImpl(ResponseListener<AdvertResultBean> model) {
        mModel = model;
    }

    @Override
    public void loadSDKAdvert(Map<String, String> params) {
        cancelSDKAdvert();
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        mServant = new AdvertServant();
        mServant.getData(builder.build().toString(), mModel);
    }

    @Override
    public void cancelSDKAdvert() {
        if (mServant != null) {
            mServant.cancel();
            mServant = null;
        }
    }

    static class AdvertServant extends BaseServant<AdvertResultBean> {
        @Override
        public int getMethod() {
            return 0;
        }

        /** {"returncode":0,"message":"","result":{"list":[...]}}; another returncode is a failure. */
        @Override
        public AdvertResultBean parseData(String data) throws Exception {
            JSONObject json = new JSONObject(data);
            if (json.optInt("returncode", -1) != 0) {
                throw new Exception("advert returncode " + json.optInt("returncode", -1) + ": " + json.optString("message"));
            }
            return new Gson().fromJson(json.getJSONObject("result").toString(), AdvertResultBean.class);
        }
    }
}
