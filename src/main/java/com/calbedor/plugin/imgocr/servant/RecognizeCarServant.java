/*
 * Sends a vehicle recognition POST that carries either a local JPEG or a remote image URL, not
 * both. getRequestParams records the path, the URL and the position, blanks whichever source is
 * unused and then calls getData. getPostParams builds the sorted text fields, and getPostParts
 * adds the file only when a path remains. parseData maps the raw body onto RecognizeCarBean
 * without an envelope and turns Gson failures into ApiException.
 */
package com.calbedor.plugin.imgocr.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.Base64;
import com.calbedor.mainlib.common.util.BlackBox;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.imgocr.bean.RecognizeCarBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

/**
 * desc: 车辆识别服务
 */

public class RecognizeCarServant extends BaseServant<RecognizeCarBean> {
    private static final String TAG = "RecognizeCarServant";

    public int getMethod() {
        return 1;
    }

    private String filepath;
    private String img_url;
    private String position;

    private String url = "https://cv.api.vendor.example/v2/recognize/jpegfilefromapp";

    /**
     * Example: ("/sdcard/a.jpg", null, null, l) keeps filepath and stores img_url "" and position
     * "". Passing a non-empty URL instead clears filepath, so getPostParts returns no image_file
     * part.
     */
    public void getRequestParams(String imageFilePath, String img_url, String position, ResponseListener<RecognizeCarBean> responseListener) {
        filepath = imageFilePath;
        this.img_url = img_url;
        if (TextUtils.isEmpty(img_url)) {
            this.img_url = "";
        } else {
            filepath = "";
        }
        // A null position becomes "", so every value put in the map below is non-null.
        if (position == null) {
            this.position = "";
        } else {
            this.position = position;
        }
        getData(url, responseListener);
    }

    public Map<String, String> getPostParams() {
        Map<String, String> map = new TreeMap<>();

        map.put("service_type", "mainapp_android");
        map.put("version", AHClientConfig.getInstance().getAhClientVersion());
        map.put("platform", "2");
        map.put("detect", "1");
        map.put("device_id", DeviceHelper.getIMEI());
        // The timestamp is read on each call, so building params twice for one request gives
        // different maps.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("img_url", img_url);
        map.put("position", position);

        // Both helpers receive the map after every field is set, so a new field must be put above
        // this line to reach them.
        List<NameValuePair> nameValuePairs = SignHelper.convertNameValuePairToList(map);
        BlackBox.getInstance().getInterfaceSign(nameValuePairs);

        return SignHelper.makePostParamsWithTimeStamp(map);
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
    public RecognizeCarBean parseData(String jsonTxt) throws ApiException {
        Gson gson = new Gson();
        RecognizeCarBean entity = null;
        LogUtil.i("onion", "jsonTxt" + jsonTxt);

        // An empty body returns null without an exception; a Gson failure is printed and rethrown
        // as ApiException with its message prefixed.
        try {
            if (!TextUtils.isEmpty(jsonTxt)) {
                entity = gson.fromJson(jsonTxt, RecognizeCarBean.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ApiException("bad recognition data: " + e.getMessage());
        }

        return entity;
    }

    public Map<String, FilePart> getPostParts() {
        Map<String, FilePart> map = new TreeMap<>();
        // An empty filepath, set when a URL was given, yields an empty map, so only the text
        // fields remain.
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            // The part is built from the file's name and path and declared as image/jpeg; whether
            // the file exists is not checked here.
            FilePart filePart = new FilePart(file.getName(), file.getPath(), "image/jpeg");
            map.put("image_file", filePart);
        }
        return map;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Same merge as the other servants: a new map when super returns null, otherwise the two
        // headers go into super's map.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("User-Agent", NetConstant.USER_AGENT);
        headers.put("Connection", "close");
        return headers;
    }
}
