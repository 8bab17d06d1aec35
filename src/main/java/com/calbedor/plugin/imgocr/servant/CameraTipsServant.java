/*
 * Fetches one tips payload by GET and keeps the last good raw JSON in the shared HttpCacheDb under
 * a single key. getCameraTips sets isNeedAddCache before calling getData, so the parseData run on
 * that reply replaces the cached row. getCache clears the flag first, so reparsing stored or
 * built-in text never rewrites the cache. getCache tries the stored row, then the embedded
 * CONFIG_DATA string, so a result can be read before any request has succeeded.
 */
package com.calbedor.plugin.imgocr.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.CameraTipsBean;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：车灯说明
 */
public class CameraTipsServant extends BaseServant<CameraTipsBean> {

    //配置文件缓存
    private static final String CONFIG_DATA = "{\"result\":[{\"id\":12979,\"objid\":0,\"sourceurl\":\"\",\"title\":\"可以识别外观、故障灯、车标和内饰\",\"smalltitle\":\"\",\"img\":\"\",\"createtime\":\"/Date(1528855285037)/\",\"ordernum\":1,\"type\":0,\"position\":1,\"autoshowid\":\"-2001\",\"summary\":\"\",\"originalimg\":\"\",\"starttime\":\"/Date(-2209017600000)/\",\"endtime\":\"/Date(-2209017600000)/\",\"chezhanid\":0,\"chezhantitle\":\"\",\"jumpurl\":\"\",\"editorid\":0,\"field1\":\"\",\"field2\":\"1\",\"field3\":\"\",\"publishtime\":\"/Date(-62135596800000)/\",\"replycount\":0,\"publishstatus\":0}],\"returncode\":0,\"message\":\"Success\"}";
    
    private Gson gson = new Gson();
    
    /**
     * Rows are looked up by this exact literal; changing it strands any row saved under the old
     * key, and getCache then uses CONFIG_DATA until a request succeeds.
     */
    private final String CACHE_KEY = "CameraTipsServantV9.2.5";

    private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();

    /**
     * Shared by getCameraTips and getCache, so it holds whichever of them ran last on this
     * instance; parseData reads it to decide whether to write the cache.
     */
    private boolean isNeedAddCache = false;


    /**
     * 车灯说明数据
     */
    public void getCameraTips(ResponseListener<CameraTipsBean> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("a", "2"));
        urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));

        String url = URLFormatter.getEqualsListsReqURL("https://mobile.app.vendor.example/platform/platform_v8.2.0/api/carpictures/troublelight", urlParams);
        isNeedAddCache = true;
        getData(url, responseListener);
    }

    /**
     * Returns 0, as the servants here that only build a query URL do; the ones that supply a
     * request body return 1.
     */
    public int getMethod() {
        return 0;
    }

    @Override
    public CameraTipsBean parseData(String data) throws Exception {
        LogUtil.i("onion", "data" + data);
        CameraTipsBean response = gson.fromJson(data, CameraTipsBean.class);
        // A non-zero returncode throws with the server message before the cache step, so a failed
        // reply is never stored.
        if (response.getReturncode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        if (isNeedAddCache) {
            // Delete then add leaves one row for the key; the current time in milliseconds, as
            // text, goes in as the third value.
            httpCacheDb.delete(CACHE_KEY);
            httpCacheDb.add(CACHE_KEY, data, System.currentTimeMillis() + "");
        }

        return response;
    }


    public CameraTipsBean getCache() {
        String[] cacheData = httpCacheDb.search(CACHE_KEY);
        isNeedAddCache = false;
        CameraTipsBean response = null;
        try {
            // Index 1 of the search result is treated as the cached JSON; any exception from
            // reading or parsing it is caught, and the default text below is tried.
            response = parseData(cacheData[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
