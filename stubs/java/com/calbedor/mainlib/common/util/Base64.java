// Replacement for the app library's Base64: standard Base64 encoding.
package com.calbedor.mainlib.common.util;

public class Base64 {
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
