// Stand-in for the plug-in framework's PluginContext: the plug-in's context is the application context.
package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

public class PluginContext {

    private static final PluginContext INSTANCE = new PluginContext();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        Context context = AHBaseApplication.getContext();
        return context == null ? null : context.getApplicationContext();
    }
}
