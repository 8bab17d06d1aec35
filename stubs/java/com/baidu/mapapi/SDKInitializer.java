// Stand-in for the map SDK's SDKInitializer: logs the initialisation, no map service.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

    public static void initialize(Context context) {
        Log.i("SDKInitializer", "map SDK stand-in initialised for " + context);
    }
}
