/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.map.MapObjectCollection (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls. The objects are kept in a list; nothing is rendered.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import java.util.ArrayList;
import java.util.List;

/** The objects placed on a map. */
public class MapObjectCollection {
    private final List<MapObject> objects = new ArrayList<>();

    MapObjectCollection() {
    }

    public PlacemarkMapObject addPlacemark(Point point) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(point);
        objects.add(placemark);
        return placemark;
    }

    public PolylineMapObject addPolyline(Polyline polyline) {
        PolylineMapObject line = new PolylineMapObject(polyline);
        objects.add(line);
        return line;
    }

    /** Removes every object from the map. */
    public void clear() {
        objects.clear();
    }
}
