// Stand-in for the analytics SDK's UmsParams: the ordered key/value parameters of an event.
package com.calbedor.mainlib.business.analysis;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmsParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    /** index is the parameter's position in the host's report; kept only as order here. */
    public void put(String key, String value, int index) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
