/*
 * Sets up the application process. When the base context is attached it installs MultiDex, which
 * Android does before onCreate. onCreate then sets the network library's logging from the debug
 * flag and registers that library with the plugin context. It starts the Baidu map SDK, builds a
 * web view cache config for the cache manager, turns off HTTP DNS, reverse proxy and anti-hijack
 * in debug builds, and starts the advert SDK last.
 */
package com.calbedor.plugin.imgocr;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.baidu.mapapi.SDKInitializer;

import java.io.File;

public class ImgOCRApplication extends AHBaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        //初始化网络库
        getApplicationContext();
        // All three log switches follow one debug flag, so a release build turns every one off.
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableFileLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().regist(PluginContext.getInstance().getContext());

        /**百度地图*/
        SDKInitializer.initialize(PluginContext.getInstance().getContext());

        // web缓存初始化
        WebViewConfig webViewConfig = new WebViewConfig();
        File dir = DiskUtil.SaveDir.getSDCARDVcloudCache();
        webViewConfig.setmCacheEnable(false).setmCacheFilter(null);
        // The SD-card directory is used only when it is non-null and already exists; otherwise the
        // root cache directory is the fallback.
        if (dir != null && dir.exists()) {
            webViewConfig.setmCachePath(dir.getAbsolutePath());
        } else {
            webViewConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        }
        webViewConfig.setShouldOverLoadingURL(false).setUseCustomView(false);

        WebViewCacheManager.getInstence().init(webViewConfig);

        // 调试环境关闭httpdns、反向代理和防劫持
        if (AHClientConfig.getInstance().isDebug()) {
            AHNetConfigs.getInstance().setHttpDNSEnable(false);
            AHNetConfigs.getInstance().setReverseProxyEnable(false);
            AHNetConfigs.getInstance().setAntiHijackEnable(false);
        }

        AdvertSDKUtil.initAdvertSDK(this);
    }

    /**
     * 安装MultiDex
     *
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super so the base context exists.
        MultiDex.install(this);
    }
}
