/*
 * Stand-in for Yandex MapKit's com.yandex.mapkit.mapview.MapView (not served by the registry). Only what
 * ui/view/MapViewYandex.kt calls. A plain View that holds its Map; it draws no tiles.
 */
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.view.View;
import com.yandex.mapkit.map.Map;

/** The view that hosts a map. */
public class MapView extends View {
    private final Map map = new Map();

    public MapView(Context context) {
        super(context);
    }

    public Map getMap() {
        return map;
    }
}
