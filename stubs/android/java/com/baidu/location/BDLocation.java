// Stand-in for the Baidu location SDK (not served by any registry): a device service, not rebuilt
// here; LocationClient reports a fix from a setting. Only the members that the app calls.
package com.baidu.location;

/**
 * One location result. A fix is read from the system properties {@code kingnew.location.<name>}:
 * {@code latitude} and {@code longitude} (both needed for a fix), and {@code country},
 * {@code countrycode}, {@code province}, {@code city}, {@code citycode}, {@code district},
 * {@code street}, {@code adcode}. Without a fix the result is {@link #TypeNoLocation}.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeServerError = 3;
    /** No fix could be had (no location is set). */
    public static final int TypeNoLocation = 4;

    private static final String KEY = "kingnew.location.";

    private int locType = TypeNoLocation;
    private double latitude;
    private double longitude;

    static BDLocation fromSettings() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty(KEY + "latitude");
        String lng = System.getProperty(KEY + "longitude");
        if (lat != null && lng != null) {
            try {
                location.latitude = Double.parseDouble(lat.trim());
                location.longitude = Double.parseDouble(lng.trim());
                location.locType = TypeGpsLocation;
            } catch (NumberFormatException e) {
                location.locType = TypeNoLocation;
            }
        }
        return location;
    }

    private String get(String name) {
        return locType == TypeGpsLocation ? System.getProperty(KEY + name) : null;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return get("country");
    }

    public String getCountryCode() {
        return get("countrycode");
    }

    public String getProvince() {
        return get("province");
    }

    public String getCity() {
        return get("city");
    }

    public String getCityCode() {
        return get("citycode");
    }

    public String getDistrict() {
        return get("district");
    }

    public String getStreet() {
        return get("street");
    }

    public String getAdCode() {
        return get("adcode");
    }

    /** The address: country, province, city, district and street, those that are set. */
    public String getAddrStr() {
        if (locType != TypeGpsLocation) {
            return null;
        }
        StringBuilder address = new StringBuilder();
        for (String part : new String[]{getCountry(), getProvince(), getCity(), getDistrict(), getStreet()}) {
            if (part != null) {
                address.append(part);
            }
        }
        return address.toString();
    }
}
