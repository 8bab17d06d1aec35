// Stand-in for the host's ARUtil: whether the host offers AR scanning (it does: this plug-in has the AR mode).
package com.calbedor.mainlib.common.util;

public class ARUtil {

    public static boolean isShowAR() {
        return true;
    }
}
