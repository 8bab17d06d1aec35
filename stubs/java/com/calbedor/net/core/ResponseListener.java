// Replacement for the network library's ResponseListener: result/failure callbacks, called on the main thread.
package com.calbedor.net.core;

import android.util.Log;

import com.calbedor.net.error.AHError;

public abstract class ResponseListener<T> {

    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    public void onFailure(AHError error, Object tag) {
        Log.w("AHNet", "request failed: " + error);
    }
}
