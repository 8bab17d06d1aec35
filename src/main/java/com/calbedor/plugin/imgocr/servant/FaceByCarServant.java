/*
 * Posts a form to a face-matching endpoint, sending the value passed as uri under faceimgurl
 * rather than image bytes. getRequestParams stores that value in pic before getData. getPostParams
 * then builds a sorted map of it, the client fields and a device id, plus the user id when someone
 * is logged in. parseData unwraps the ImgOcrBaseResponse envelope, and getHeaders adds a fixed
 * user agent and a Connection header.
 */
package com.calbedor.plugin.imgocr.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.Base64;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.FaceResultBean;
import com.calbedor.plugin.imgocr.bean.ImgOcrBaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * desc: 车脸匹配
 */

public class FaceByCarServant extends BaseServant<FaceResultBean> {
    /**
     * Written by getRequestParams and read by getPostParams; on a fresh instance it stays null
     * until getRequestParams runs, and TreeMap accepts that null value.
     */
    private String pic;

    private String url = "https://mobile.app.vendor.example/platform/carserver/suggestface/detect";
    Gson gson = new Gson();

    public int getMethod() {
        return 1;
    }

    public void getRequestParams(String uri, ResponseListener<FaceResultBean> responseListener) {
        this.pic = uri;
        getData(url, responseListener);
    }

    public Map<String, String> getPostParams() {
        // TreeMap iterates keys in sorted order, giving a, faceimgurl, pm, usersign, v, with the
        // user-id key right after a when present.
        Map<String, String> map = new TreeMap<>();
        map.put("faceimgurl", pic);
        map.put("pm", "2");
        map.put("a", "2");
        map.put("v", AHClientConfig.getInstance().getAhClientVersion());
        map.put("usersign", AHDeviceUtils.getDeviceId(AHBaseApplication.getContext()));
        // Guests send no user id; concatenating with "" turns the numeric id into text.
        if (UserHelper.isLogin()) {
            map.put("autohomeuid", "" + UserHelper.getUser().getUserId());
        }
        return map;
    }

    private String encodeImageFile(String imageFile) {
        String data = "";
        try {
            FileInputStream fin = new FileInputStream(imageFile);
            int length = fin.available();
            byte[] buffer = new byte[length];
            byte[] base64Data = Base64.encode(buffer);
            data = new String(base64Data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public FaceResultBean parseData(String jsonTxt) throws ApiException {
        // RuntimeException is unchecked, so it passes out even though the method only declares
        // ApiException; callers see the server message on a non-zero returncode.
        ImgOcrBaseResponse<FaceResultBean> response = gson.fromJson(jsonTxt, new TypeToken<ImgOcrBaseResponse<FaceResultBean>>() {
        }.getType());
        if (response.getReturncode() != 0) {
            throw new RuntimeException(response.getMessage());
        }
        return response.getResult();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // When super returns null a new map is used; otherwise the two entries are added to
        // whatever map super returned.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("User-Agent", NetConstant.USER_AGENT);
        // close asks the server to end the connection after this response instead of keeping it
        // open for reuse.
        headers.put("Connection", "close");
        return headers;
    }
}
