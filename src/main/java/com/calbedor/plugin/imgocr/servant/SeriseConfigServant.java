/*
 * Requests the series configuration for given series ids and a city. getSeriesConfigListData
 * stores both values in fields before handing the SERIES_CONFIG address and listener to the
 * inherited getData, and getPostParams builds the request parameters from those fields. parseData
 * passes the response text to parseResult, which maps the JSON onto SericeConfigBean with Gson.
 */
package com.calbedor.plugin.imgocr.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.SericeConfigBean;
import com.calbedor.plugin.imgocr.util.ImgOCRContants;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class SeriseConfigServant extends BaseServant<SericeConfigBean> {
	private String mCityid;
	private String mSeriesids;

	public void getSeriesConfigListData(String cityid, String seriesids,ResponseListener<SericeConfigBean> listener) {
		mCityid = cityid;
		mSeriesids = seriesids;
		getData(ImgOCRContants.SERIES_CONFIG, listener);
	}
	
	public Map<String, String> getPostParams() {
		Map<String, String> map = new TreeMap<String, String>();

		// TreeMap keeps the keys in sorted order. It accepts null values, so a call made before
		// getSeriesConfigListData sends null for seriesids and cityid.
		map.put("seriesids", mSeriesids);
		map.put("cityid", mCityid);
		map.put("pm", "2");
		map.put("a", "1");
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());// app版本号
		// 是否展示AR扫码
		String showAR = ARUtil.isShowAR() ? "1" : "0";
		// Sent as "1" when ARUtil.isShowAR() returns true, otherwise "0".
		map.put("arflag", showAR);
		return map;
	}
	
    public int getMethod() {
        return 1;
    }

	@Override
	public SericeConfigBean parseData(String data) throws Exception {
		return parseResult(data);
	}

    /**
     * Returns null for null or empty data, and also when Gson throws, because the exception is
     * only printed; callers must handle a null bean.
     */
    public static SericeConfigBean parseResult(String data) {
    	SericeConfigBean sericeConfigBean = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(data)) {
                sericeConfigBean = gson.fromJson(data, SericeConfigBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sericeConfigBean;
    }
}
