// Replacement for the app library's SignHelper: name/value lists and signed post parameters.
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {

    public static List<NameValuePair> convertNameValuePairToList(Map<String, String> map) {
        List<NameValuePair> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    /**
     * A copy of map with "_timestamp" (epoch seconds) added when absent and "_sign" (BlackBox
     * signature over every other entry).
     */
    public static Map<String, String> makePostParamsWithTimeStamp(Map<String, String> map) {
        Map<String, String> result = new TreeMap<>();
        if (map != null) {
            result.putAll(map);
        }
        if (!result.containsKey("_timestamp")) {
            result.put("_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        result.remove("_sign");
        result.put("_sign", BlackBox.getInstance().getInterfaceSign(convertNameValuePairToList(result)));
        return result;
    }
}
