// Stand-in for the A/B-test SDK's AHABTesting: recognises A/B-test integration data scanned from a QR code.
package com.calbedor.abtest;

import org.json.JSONObject;

public class AHABTesting {

    private static final AHABTesting INSTANCE = new AHABTesting();

    public static AHABTesting get() {
        return INSTANCE;
    }

    /** Integration data is a JSON object naming the test ("abtest") and the version to switch to ("version"). */
    public boolean isValidIntegrationData(String content) {
        try {
            JSONObject json = new JSONObject(content);
            return json.has("abtest") && json.has("version");
        } catch (Exception e) {
            return false;
        }
    }
}
