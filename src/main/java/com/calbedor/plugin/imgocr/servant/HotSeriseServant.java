/*
 * Fetches the first page of hot series by GET and maps the body straight onto HotSeries, with no
 * returncode check. parseResult is static, so text can be parsed without an instance. It catches
 * every parse error and returns null for empty or malformed input instead of throwing.
 */
package com.calbedor.plugin.imgocr.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.HotSeries;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotSeriseServant extends BaseServant<HotSeries> {

    public void getHotSeriesListData(ResponseListener<HotSeries> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("a", "1"));
        urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("state", "0X000C"));
        // pageindex 1 and pagesize 10 are fixed, so only the first ten entries are ever requested.
        urlParams.add(new BasicNameValuePair("pageindex", "1"));
        urlParams.add(new BasicNameValuePair("pagesize", "10"));

        String url = URLFormatter.getEqualsListsReqURL("https://mobile.app.vendor.example/platform/platform_v8.2.0/api/carpictures/series_hot", urlParams);
        getData(url, responseListener);
    }

    public int getMethod() {
        return 0;
    }

    @Override
    public HotSeries parseData(String data) throws Exception {

        // Because parseResult swallows errors, parseData never throws for a bad body; it hands
        // null to whatever consumes it.
        return parseResult(data);


    }

    //解析json数据
    public static HotSeries parseResult(String data) {
        HotSeries result = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(data)) {
                result = gson.fromJson(data, HotSeries.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
