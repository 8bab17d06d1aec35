// Stand-in for the host's location service LocationHelper: a fixed current position (Beijing).
package com.calbedor.mainlib.common.location;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    private final String cityId = "110100";
    private final String provinceId = "110000";
    private final String latitude = "39.904200";
    private final String longitude = "116.407400";

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentCityId() {
        return cityId;
    }

    /** The flag asks for the default city when no position is known; the stand-in always knows one. */
    public String getCurrentCityId(boolean useDefault) {
        return cityId;
    }

    public String getCurrentProvinceId(boolean useDefault) {
        return provinceId;
    }

    public String getCurrentLatitude() {
        return latitude;
    }

    public String getCurrentLongitude() {
        return longitude;
    }
}
