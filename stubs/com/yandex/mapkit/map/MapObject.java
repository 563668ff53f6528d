/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.map.MapObject (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls: the user data attached to an object on the map.
 */
package com.yandex.mapkit.map;

/** An object placed on the map; carries any user data the app attaches to it. */
public class MapObject {
    private Object userData;

    MapObject() {
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }
}
