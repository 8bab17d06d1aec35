// Replacement for the network library's NetConstant: the User-Agent every request sends.
package com.calbedor.mainlib.common.net;

public class NetConstant {
    public static final String USER_AGENT = "imgocr (Android " + android.os.Build.VERSION.RELEASE + ")";
}
