/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.geometry.Point (com.yandex.android:maps.mobile is not served by the
 * registry). Only what the app's code calls: CommonUtils.kt and ui/view/MapViewYandex.kt.
 */
package com.yandex.mapkit.geometry;

/** A geographic point, latitude and longitude in degrees. */
public class Point {
    private final double latitude;
    private final double longitude;

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
