/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.map.Map (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls. Nothing is rendered: the map keeps its camera position and its objects.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** The map behind a MapView: its camera position and its collection of map objects. */
public class Map {
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 0f, 0f, 0f);
    private final MapObjectCollection mapObjects = new MapObjectCollection();

    /** Made by MapView (another package), hence public. */
    public Map() {
    }

    /** Moves the camera to the given position at once. */
    public void move(CameraPosition position) {
        cameraPosition = position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }
}
