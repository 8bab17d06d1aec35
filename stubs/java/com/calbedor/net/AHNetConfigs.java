// Replacement for the network library's AHNetConfigs: log/feature switches and the host setting (system property ahnet.server).
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {
    /** Java system property naming the server every request goes to, e.g. http://127.0.0.1:34567. */
    public static final String SERVER_PROPERTY = "ahnet.server";

    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private boolean debugLog;
    private boolean runtimeLog;
    private boolean fileLog;
    private boolean httpDNSEnable = true;
    private boolean reverseProxyEnable = true;
    private boolean antiHijackEnable = true;
    private Context context;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void enableRuntimeLog(boolean enable) {
        runtimeLog = enable;
    }

    public void enableFileLog(boolean enable) {
        fileLog = enable;
    }

    public boolean isDebugLog() {
        return debugLog || runtimeLog || fileLog;
    }

    public void regist(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setHttpDNSEnable(boolean enable) {
        httpDNSEnable = enable;
    }

    public void setReverseProxyEnable(boolean enable) {
        reverseProxyEnable = enable;
    }

    public void setAntiHijackEnable(boolean enable) {
        antiHijackEnable = enable;
    }

    /**
     * When ahnet.server is set, replaces scheme, host and port of url by its value (path and query
     * kept); otherwise returns url unchanged.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int i = schemeEnd + 3;
        while (i < url.length() && "/?#".indexOf(url.charAt(i)) < 0) {
            i++;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String rest = url.substring(i);
        return server + (rest.isEmpty() || rest.charAt(0) == '/' ? rest : "/" + rest);
    }
}
