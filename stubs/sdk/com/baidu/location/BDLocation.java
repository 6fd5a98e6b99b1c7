/*
 * Stand-in for Baidu location's BDLocation: the fix LocationClient reports, of which the app reads
 * the city.
 */
package com.baidu.location;

public class BDLocation {

    private final String mCity;

    BDLocation(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }
}
