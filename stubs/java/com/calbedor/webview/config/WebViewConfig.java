// Stand-in for the web-view library's WebViewConfig: holds the chained settings.
package com.calbedor.webview.config;

import java.util.List;

/**
 * Each setter stores its argument in a public field and returns this for chaining.
 */
public class WebViewConfig {

    public boolean mCacheEnable;
    public List<String> mCacheFilter;
    public String mCachePath;
    public boolean shouldOverLoadingURL;
    public boolean useCustomView;

    public WebViewConfig setmCacheEnable(boolean enable) {
        mCacheEnable = enable;
        return this;
    }

    public WebViewConfig setmCacheFilter(List<String> filter) {
        mCacheFilter = filter;
        return this;
    }

    public WebViewConfig setmCachePath(String path) {
        mCachePath = path;
        return this;
    }

    public WebViewConfig setShouldOverLoadingURL(boolean value) {
        shouldOverLoadingURL = value;
        return this;
    }

    public WebViewConfig setUseCustomView(boolean value) {
        useCustomView = value;
        return this;
    }
}
