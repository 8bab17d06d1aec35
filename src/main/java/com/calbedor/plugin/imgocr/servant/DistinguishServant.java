/*
 * Sends one image file for recognition as a POST whose JSON body holds the file's bytes in Base64.
 * getRequestParams stores the path in filepath and then calls getData, and getPostJson reads that
 * field, so the path must be set before the body is built; a later call on the same instance
 * replaces it. parseData unwraps the generic ImgOcrBaseResponse envelope and returns only its
 * result.
 */
package com.calbedor.plugin.imgocr.servant;

import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.DistinguishInfoBean;
import com.calbedor.plugin.imgocr.bean.ImgOcrBaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 银行卡图片识别服务
 */

public class DistinguishServant extends BaseServant<DistinguishInfoBean> {
    private static final String TAG = "RecognizeCarServant";

    /**
     * Returns 1, the value used by the servants here that send a request body.
     */
    public int getMethod() {
        return 1;
    }

    private String filepath;

    private String url = "https://bankcarddetect.vendor.example/dmcvdetect";

    public void getRequestParams(String imageFilePath, ResponseListener<DistinguishInfoBean> responseListener) {
        filepath = imageFilePath;
        getData(url, responseListener);
    }

    public String getPostJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the file cannot be read, encodeImageFile returns "", so the request goes out with
            // an empty image_base64 instead of failing here.
            jsonObject.put("image_base64", encodeImageFile(filepath));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String encodeImageFile(String imageFile) {
        String data = "";
        try {
            FileInputStream fin = new FileInputStream(imageFile);
            // The buffer is sized from available() and filled by one read; Base64.DEFAULT wraps
            // its output into lines, and JSONObject escapes those newlines in the body.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            data = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public DistinguishInfoBean parseData(String jsonTxt) throws Exception {
        LogUtil.i("onion", "jsonTxt" + jsonTxt);

        Gson gson = new Gson();
        ImgOcrBaseResponse<DistinguishInfoBean> entity = null;
        if (!TextUtils.isEmpty(jsonTxt)) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // DistinguishInfoBean for result rather than a map.
            entity = gson.fromJson(jsonTxt, new TypeToken<ImgOcrBaseResponse<DistinguishInfoBean>>() {
            }.getType());
        }
        // An empty body, or a non-zero returncode with the server message, is an exception.
        if (entity == null) {
            throw new RuntimeException("empty response");
        }
        if (entity.getReturncode() != 0) {
            throw new RuntimeException(entity.getMessage());
        }
        // Only the result is returned; Gson leaves it null when the body has no result field.
        return entity.getResult();
    }
}
