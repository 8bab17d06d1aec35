/*
 * Fetches scan configuration by GET with the current city and province ids, and keeps the last
 * good raw JSON in HttpCacheDb under CACHE_KEY. getDistinguishConfigData sets isNeedAddCache, so
 * the parse of the network reply rewrites the cache. getCache clears the flag and parses the
 * stored text, falling back to the embedded CONFIG_DATA when that throws or yields null. parseData
 * unwraps the ImgOcrBaseResponse envelope and rejects a non-zero returncode before anything is
 * cached.
 */
package com.calbedor.plugin.imgocr.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.DistinguishConfig;
import com.calbedor.plugin.imgocr.bean.ImgOcrBaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanConfigServant extends BaseServant<DistinguishConfig> {

    //配置文件缓存
    private static final String CONFIG_DATA = "{\"message\":\"\",\"result\":{\"beans\":[{\"scheme\":\"vendorapp://argame/vendorbankcard\",\"type\":\"autohome_bankcard\"},{\"scheme\":\"vendorapp://argame/robot\",\"type\":\"logo\"}],\"imgurl\":\"https://img.vendor.example/g3/M09/C1/25/ChsEm1vO8kSAWSxPAAA8Gvpl3L8654.png\",\"linkscheme\":\"vendorapp://argame/robot\",\"title\":[\"拍摄示例车网信用卡，找福利\"]},\"returncode\":0}";

    private Gson gson = new Gson();

    /**
     * Rows are found by this exact literal; a new value strands the old row, and getCache uses
     * CONFIG_DATA until a request succeeds.
     */
    private final String CACHE_KEY = "ImgOcrScanConfigServantv9.2.0";

    private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();

    /**
     * Shared state: getDistinguishConfigData sets it and getCache clears it, so parseData's cache
     * write follows whichever ran last on this instance.
     */
    private boolean isNeedAddCache = false;

    public void getDistinguishConfigData(ResponseListener<DistinguishConfig> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("a", "2"));
        urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("state", "1"));
        urlParams.add(new BasicNameValuePair("type", "8"));
        urlParams.add(new BasicNameValuePair("cid", LocationHelper.getInstance().getCurrentCityId(true)));
        String pid = LocationHelper.getInstance().getCurrentProvinceId(true);
        // For a non-empty pid, "0".endsWith(pid) is true only when pid is "0". So null, "" and "0"
        // are replaced by 110100, and an id such as 310000 passes through unchanged.
        if (TextUtils.isEmpty(pid) || "0".endsWith(pid)) {
            pid = "110100";
        }
        urlParams.add(new BasicNameValuePair("pid", pid));

        String url = URLFormatter.getEqualsListsReqURL("https://mobile.app.vendor.example/discover_v8.2.5/discover/ARScanQRCode/scaninfo", urlParams);
        // Set just before getData so that only the parse of this network reply writes the cache.
        isNeedAddCache = true;
        getData(url, responseListener);
    }

    public int getMethod() {
        return 0;
    }

    @Override
    public DistinguishConfig parseData(String data) throws Exception {
        LogUtil.i("onion", "data" + data);
        ImgOcrBaseResponse<DistinguishConfig> response = gson.fromJson(data, new TypeToken<ImgOcrBaseResponse<DistinguishConfig>>() {
        }.getType());
        if (response.getReturncode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        // Reached only after the returncode check, so rows written here hold returncode 0.
        if (isNeedAddCache) {
            httpCacheDb.delete(CACHE_KEY);
            httpCacheDb.add(CACHE_KEY, data, System.currentTimeMillis() + "");
        }

        return response.getResult();
    }

    public DistinguishConfig getCache() {
        String[] cacheData = httpCacheDb.search(CACHE_KEY);
        // Cleared first so that parsing stored or default text does not write it back; it stays
        // false until the next network request.
        isNeedAddCache = false;
        DistinguishConfig response = null;
        try {
            // Any exception from reading index 1 of the search result or parsing it is caught
            // here.
            response = parseData(cacheData[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored body that parses but has no result also gives null, so it falls back to
        // CONFIG_DATA as well.
        if (response == null) {
            try {
                response = parseData(CONFIG_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


}
