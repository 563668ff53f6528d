/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.map.PolylineMapObject (not served by the registry). ui/view/MapViewYandex.kt
 * gets one from MapObjectCollection.addPolyline; it calls only the MapObject members on it.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

/** A polyline on the map. Made by MapObjectCollection.addPolyline. */
public class PolylineMapObject extends MapObject {
    private final Polyline geometry;

    PolylineMapObject(Polyline geometry) {
        this.geometry = geometry;
    }
}
