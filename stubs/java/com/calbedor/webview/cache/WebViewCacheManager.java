// Stand-in for the web-view library's WebViewCacheManager: keeps the config it was initialised with.
package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

public class WebViewCacheManager {

    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();
    private WebViewConfig config;

    public static WebViewCacheManager getInstence() {
        return INSTANCE;
    }

    public void init(WebViewConfig config) {
        this.config = config;
    }
}
