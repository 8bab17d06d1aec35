/*
 * Signs request parameters: getPostSignature sorts them by name, places them between two copies of
 * a key and turns the MD5 digest into hex text.
 */
package com.calbedor.plugin.imgocr.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口参数签名
 */
public class SignUtil {

    /**
     * 平台默认签名key
     */
    public static String platFromDefaultKey = "imgocr.platform.default";

    /**
     * Upper-case hex MD5 of key + name1value1name2value2... + key, the names in ascending order
     * whatever the map's own order; null values count as "".
     */
    public static String getPostSignature(Map<String, String> params, String key) {
        // A null key is treated like an empty one, both at the start and at the end of the hashed
        // text.
        StringBuilder sb = new StringBuilder(key == null ? "" : key);
        if (params != null) {
            // The TreeMap copy orders names by String.compareTo, so upper-case names sort before
            // lower-case ones ("Z" before "a"); a null name makes this copy throw
            // NullPointerException.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                sb.append(entry.getKey()).append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        sb.append(key == null ? "" : key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a negative byte %02X formats its unsigned value (-1 gives "FF"), so the 16
                // digest bytes always give 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a digest every Java platform must provide, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
