// Replacement for the app library's BlackBox: interface signature (MD5 over the sorted name/value pairs).
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlackBox {
    private static final String SIGN_KEY = "imgocr.interface";
    private static final BlackBox INSTANCE = new BlackBox();

    public static BlackBox getInstance() {
        return INSTANCE;
    }

    /** Upper-case hex MD5 of key + name1value1name2value2... (pairs sorted by name) + key. */
    public String getInterfaceSign(List<NameValuePair> pairs) {
        List<NameValuePair> sorted = new ArrayList<>();
        if (pairs != null) {
            sorted.addAll(pairs);
        }
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder(SIGN_KEY);
        for (NameValuePair p : sorted) {
            sb.append(p.getName()).append(p.getValue() == null ? "" : p.getValue());
        }
        sb.append(SIGN_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
