/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.map.PlacemarkMapObject (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

/** A placemark at a point, drawn with an icon. Made by MapObjectCollection.addPlacemark. */
public class PlacemarkMapObject extends MapObject {
    private final Point geometry;
    private ImageProvider icon;

    PlacemarkMapObject(Point geometry) {
        this.geometry = geometry;
    }

    public void setIcon(ImageProvider icon) {
        this.icon = icon;
    }
}
