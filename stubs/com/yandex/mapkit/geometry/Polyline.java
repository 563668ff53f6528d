/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.geometry.Polyline (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls: the constructor from a list of points.
 */
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.List;

/** A line through the given points, in order. */
public class Polyline {
    private final List<Point> points;

    public Polyline(List<Point> points) {
        this.points = new ArrayList<>(points);
    }
}
