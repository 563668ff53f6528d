/*
 * Map backend on Yandex MapKit behind MadMap. create builds the MapView and centres it on the
 * settings' start point. Every later camera change, including zoom changes, goes through
 * moveCamera, which also records the zoom and the last coordinate. Markers, warnings and polylines
 * are added as map objects, and clearObjects, also run on destroy, removes them all. The instant
 * flags are never read.
 */
package ru.beltenix.deltaauto.ui.view

import android.view.View

import com.google.android.gms.maps.model.LatLng
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider

import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.max

import ru.beltenix.deltaauto.CommonUtils

/**
 * The map on Yandex MapKit. The camera moves at once (the map has no animation here).
 */
class MapViewYandex(settings: MapSettings) : MadMap(settings) {

    /**
     * Null until create runs; all map calls are null-safe, so before that only the stored fields
     * change.
     */
    private var mMapView: MapView? = null
    /**
     * Last zoom asked for; the zoom getter returns it while there is no map.
     */
    private var mZoom = MapProvider.DEFAULT_ZOOM

    private val map: Map?
        get() = mMapView?.map

    override fun create(callback: () -> Unit): View {
        val view = MapView(context)
        mMapView = view
        // The camera is placed at the settings' coordinate with the default zoom before the
        // callback runs, so the callback can already move it.
        moveCamera(settings.latLng, mZoom)
        callback()
        return view
    }

    private fun moveCamera(coord: LatLng, zoom: Float) {
        mZoom = zoom
        // Kept for the zoom setter, which recentres on it when the camera target cannot be read.
        lastCoordinate = coord
        map?.move(CameraPosition(CommonUtils.latLngToYandex(coord), zoom, 0f, 0f))
    }

    // MapKit's own start/stop is not wired here: the view lives as long as its map
    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun onStop() = Unit

    /**
     * Only the placed objects are cleared; the view is left alone.
     */
    override fun onDestroy() {
        clearObjects()
    }

    override fun onLowMemory() = Unit

    override fun onPermissionGranted() = Unit

    override fun move(coord: LatLng, zoom: Float, instant: Boolean) {
        // lastCenter changes only on explicit moves, while lastCoordinate also follows zoom
        // changes.
        lastCenter = coord
        moveCamera(coord, zoom)
    }

    override fun move(pointsList: List<LatLng>, instant: Boolean, cram: Boolean) {
        // An empty list leaves the camera where it is.
        if (pointsList.isEmpty()) return
        val minLat = pointsList.minOf { it.latitude }
        val maxLat = pointsList.maxOf { it.latitude }
        val minLon = pointsList.minOf { it.longitude }
        val maxLon = pointsList.maxOf { it.longitude }
        val center = LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)
        // The larger of the latitude and longitude spans decides the zoom.
        val span = max(abs(maxLat - minLat), abs(maxLon - minLon))
        // Zoom z shows about 360 / 2^z degrees; leave a margin unless the track is to be crammed in
        val zoom = if (span > 0) (log2(FULL_CIRCLE / span) - if (cram) 0.5 else 1.0).toFloat() else MapProvider.FOCUS_ZOOM
        // Worked: a span of 0.01° gives log2(36000) ≈ 15.1, minus 1 ≈ 14.1 (14.6 when crammed);
        // identical points (span 0) use FOCUS_ZOOM; the result is clamped to MIN_ZOOM..MAX_ZOOM.
        move(center, zoom.coerceIn(MapProvider.MIN_ZOOM, MapProvider.MAX_ZOOM), instant)
    }

    /**
     * The placemark stores the marker type as userData; with no bitmap for the type it keeps
     * MapKit's default icon.
     */
    override fun placeMarker(coord: LatLng, type: MarkerType, moveTo: Boolean) {
        map?.mapObjects?.addPlacemark(CommonUtils.latLngToYandex(coord))?.apply {
            getMarker(type)?.let { setIcon(ImageProvider.fromBitmap(it)) }
            userData = type
        }
        // moveTo centres on the new marker at FOCUS_ZOOM.
        if (moveTo) move(coord, MapProvider.FOCUS_ZOOM)
    }

    override fun placeMarkerWarning(coord: LatLng, type: MarkerType, warningType: Int, title: String, moveTo: Boolean) {
        map?.mapObjects?.addPlacemark(CommonUtils.latLngToYandex(coord))?.apply {
            getWarningBitmap(warningType)?.let { setIcon(ImageProvider.fromBitmap(it)) }
            // Warning placemarks carry their title as userData and take their icon from
            // warningType.
            userData = title
        }
        if (moveTo) move(coord, MapProvider.FOCUS_ZOOM)
    }

    override fun clearObjects() {
        // Removes every object on the map, placemarks and polylines alike.
        map?.mapObjects?.clear()
    }

    override var zoom: Float
        get() = map?.cameraPosition?.zoom ?: mZoom
        set(value) {
            // Setting zoom keeps the current camera target, or lastCoordinate while there is no
            // map.
            val target = map?.cameraPosition?.target?.let { CommonUtils.yandexToLatLng(it) } ?: lastCoordinate
            moveCamera(target, value)
        }

    override fun drawPolyline(pointsList: List<LatLng>) {
        // Drawn with MapKit's default polyline style.
        map?.mapObjects?.addPolyline(Polyline(CommonUtils.latLngListToYandex(pointsList)))
    }

    // The MapKit here draws no night style
    override fun setDark(dark: Boolean) = Unit

    companion object {
        /**
         * Degrees of longitude around the globe, the span that zoom 0 covers in the formula in
         * move.
         */
        private const val FULL_CIRCLE = 360.0
    }
}
