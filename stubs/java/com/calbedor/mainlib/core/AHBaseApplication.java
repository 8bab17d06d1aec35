// Replacement for the host's AHBaseApplication: the Application that hands out its context statically.
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

public class AHBaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
