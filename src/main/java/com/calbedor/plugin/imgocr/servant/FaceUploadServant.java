/*
 * Uploads a Base64 image as a signed form POST. getRequestParams URL-encodes the given text into
 * pic and then calls getData. getPostParams adds fixed client fields and the device id, signs
 * those five entries with SignUtil and stores the signature under _sign. parseData unwraps the
 * ImgOcrBaseResponse envelope into an UploadBean.
 */
package com.calbedor.plugin.imgocr.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.ImgOcrBaseResponse;
import com.calbedor.plugin.imgocr.bean.UploadBean;
import com.calbedor.plugin.imgocr.util.SignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * desc: 车脸匹配  上传图片
 */

public class FaceUploadServant extends BaseServant<UploadBean> {
    private String pic;

    private String url = "https://mobile.app.vendor.example/platform/carserver/commonupload/pic";
    Gson gson = new Gson();

    public int getMethod() {
        return 1;
    }

    public void getRequestParams(String dataBase64, ResponseListener<UploadBean> responseListener) {
        try {
            // URL-encoding turns the Base64 characters +, / and = into %2B, %2F and %3D; if it
            // throws, pic keeps its earlier value (null on a fresh instance) and the request is
            // still sent.
            pic = URLEncoder.encode(dataBase64,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        getData(url, responseListener);
    }


    public Map<String, String> getPostParams() {
        Map<String, String> map = new TreeMap<>();
        map.put("pic", pic);
        map.put("pm", "2");
        map.put("a", "2");
        map.put("v", AHClientConfig.getInstance().getAhClientVersion());
        map.put("deviceid", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        // The signature is computed before _sign is put, so it covers pic, pm, a, v and deviceid
        // only; any field added after this line is not part of it.
        String signature = SignUtil.getPostSignature(map, SignUtil.platFromDefaultKey);
        map.put("_sign", signature);
        return map;
    }

    @Override
    public UploadBean parseData(String jsonTxt) throws Exception {
        ImgOcrBaseResponse<UploadBean> response = gson.fromJson(jsonTxt, new TypeToken<ImgOcrBaseResponse<UploadBean>>() {
        }.getType());
        if (response.getReturncode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        return response.getResult();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Set on top of whatever super returned, replacing any earlier Content-Type entry in that
        // map.
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
