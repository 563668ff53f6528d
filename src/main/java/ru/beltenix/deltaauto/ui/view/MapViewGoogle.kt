/*
 * Puts a Google MapView behind the MadMap operations. create() builds the view and requests the
 * map asynchronously. Until the GoogleMap arrives, every map operation goes through withMap and
 * waits in mPending. Once the map exists, those actions replay in call order before the caller's
 * callback runs. Camera requests store lastCenter, lastCoordinate and mZoom at once, so they take
 * effect even when asked before the map is ready. Lifecycle calls are forwarded to the MapView,
 * with onStart issued from onResume.
 */
package ru.beltenix.deltaauto.ui.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

import ru.beltenix.deltaauto.CommonUtils

/**
 * The map on Google Maps. Whatever is asked before the map is ready waits for it.
 */
class MapViewGoogle(settings: MapSettings) : MadMap(settings) {

    /**
     * Null until create() runs.
     */
    private var mMapView: MapView? = null
    private var mMap: GoogleMap? = null
    /**
     * Actions asked for before the map exists, kept in call order.
     */
    private val mPending = mutableListOf<(GoogleMap) -> Unit>()
    private var mStarted = false
    /**
     * The zoom last asked for. It is used for the first camera position and as the zoom getter's
     * fallback before the map exists.
     */
    private var mZoom = MapProvider.DEFAULT_ZOOM

    override fun create(callback: () -> Unit): View {
        val view = MapView(context)
        mMapView = view
        // A null bundle means no saved map state is restored.
        view.onCreate(null)
        view.getMapAsync { map ->
            mMap = map
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isMyLocationButtonEnabled = false
            map.setInfoWindowAdapter(WarningInfoWindowGoogleMap(context))
            // Keeps lastCoordinate on the camera centre after each pan or zoom settles.
            map.setOnCameraIdleListener { lastCoordinate = map.cameraPosition.target }
            // This uses mZoom as it stands now, which an earlier move() may have changed. Queued
            // actions run next, so a queued move overrides this position.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(settings.latLng, mZoom))
            // Replaying then clearing means later calls go straight to the map.
            mPending.forEach { it(map) }
            mPending.clear()
            callback()
        }
        return view
    }

    private fun withMap(action: (GoogleMap) -> Unit) {
        // let returns the action's Unit when mMap exists, so the elvis branch runs only when the
        // map is still null.
        mMap?.let(action) ?: mPending.add(action)
    }

    override fun onResume() {
        // The MapView needs onStart before onResume. mStarted makes it happen once per start–stop
        // cycle.
        if (!mStarted) {
            mMapView?.onStart()
            mStarted = true
        }
        mMapView?.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onStop() {
        mMapView?.onStop()
        // Reset so the next onResume starts the view again.
        mStarted = false
    }

    override fun onDestroy() {
        mMapView?.onDestroy()
        // Drops queued actions so none run against a destroyed view.
        mPending.clear()
    }

    override fun onLowMemory() {
        mMapView?.onLowMemory()
    }

    @SuppressLint("MissingPermission")
    override fun onPermissionGranted() {
        withMap { it.isMyLocationEnabled = true }
    }

    override fun move(coord: LatLng, zoom: Float, instant: Boolean) {
        lastCenter = coord
        lastCoordinate = coord
        mZoom = zoom
        withMap { update(it, CameraUpdateFactory.newLatLngZoom(coord, zoom), instant) }
    }

    override fun move(pointsList: List<LatLng>, instant: Boolean, cram: Boolean) {
        // An empty list does nothing. A single point has no useful bounds, so it is centred at
        // FOCUS_ZOOM instead.
        if (pointsList.isEmpty()) return
        if (pointsList.size == 1) {
            move(pointsList.first(), MapProvider.FOCUS_ZOOM, instant)
            return
        }
        val bounds = LatLngBounds.builder().apply { pointsList.forEach { include(it) } }.build()
        lastCenter = bounds.center
        lastCoordinate = bounds.center
        withMap { map ->
            val metrics = context.resources.displayMetrics
            // Passing an explicit size lets newLatLngBounds work before layout. While the view
            // still measures 0, the screen size stands in.
            val width = mMapView?.width?.takeIf { it > 0 } ?: metrics.widthPixels
            val height = mMapView?.height?.takeIf { it > 0 } ?: metrics.heightPixels
            // The padding is capped at a quarter of the shorter side. For example, 48dp at density
            // 3 is 144px; on a 400×300 view the cap is 75, leaving 150px of height for the points.
            val padding = CommonUtils.dpToPixelInt(if (cram) CRAM_PADDING_DP else PADDING_DP, context)
                .coerceAtMost(minOf(width, height) / 4)
            update(map, CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding), instant)
        }
    }

    private fun update(map: GoogleMap, update: CameraUpdate, instant: Boolean) {
        if (instant) map.moveCamera(update) else map.animateCamera(update)
    }

    override fun placeMarker(coord: LatLng, type: MarkerType, moveTo: Boolean) =
        addMarker(coord, type, getMarker(type), null, moveTo)

    override fun placeMarkerWarning(coord: LatLng, type: MarkerType, warningType: Int, title: String, moveTo: Boolean) =
        addMarker(coord, type, getWarningBitmap(warningType), title, moveTo)

    /**
     * The marker is queued through withMap before moveTo's move, so the two run in that order even
     * before the map exists.
     */
    private fun addMarker(coord: LatLng, type: MarkerType, bitmap: Bitmap?, title: String?, moveTo: Boolean) {
        withMap { map ->
            val options = MarkerOptions()
                .position(coord)
                .anchor(type.anchor[0], type.anchor[1])
                .zIndex(type.zIndex)
                .title(title)
            // A null bitmap leaves Google's default marker icon.
            bitmap?.let { options.icon(BitmapDescriptorFactory.fromBitmap(it)) }
            map.addMarker(options)
        }
        if (moveTo) move(coord, MapProvider.FOCUS_ZOOM)
    }

    override fun clearObjects() {
        // Removes every marker and polyline added through this class.
        withMap { it.clear() }
    }

    /**
     * Reads the live camera zoom once the map exists; otherwise returns the last requested zoom.
     */
    override var zoom: Float
        get() = mMap?.cameraPosition?.zoom ?: mZoom
        set(value) {
            mZoom = value
            withMap { it.animateCamera(CameraUpdateFactory.zoomTo(value)) }
        }

    override fun drawPolyline(pointsList: List<LatLng>) {
        // Converted to pixels now, outside the queued action.
        val width = CommonUtils.dpToPixel(POLYLINE_WIDTH_DP, context)
        withMap { it.addPolyline(PolylineOptions().addAll(pointsList).color(colorBlue).width(width)) }
    }

    override fun setDark(dark: Boolean) {
        // A null style restores the default map look.
        withMap { it.setMapStyle(if (dark) MapStyleOptions(DARK_STYLE) else null) }
    }

    companion object {
        private const val PADDING_DP = 48f
        private const val CRAM_PADDING_DP = 16f
        private const val POLYLINE_WIDTH_DP = 4f
        /**
         * A JSON map style array, applied by setDark(true).
         */
        private const val DARK_STYLE = """[
            {"elementType":"geometry","stylers":[{"color":"#242f3e"}]},
            {"elementType":"labels.text.fill","stylers":[{"color":"#8a9099"}]},
            {"elementType":"labels.text.stroke","stylers":[{"color":"#242f3e"}]},
            {"featureType":"road","elementType":"geometry","stylers":[{"color":"#38414e"}]},
            {"featureType":"water","elementType":"geometry","stylers":[{"color":"#17263c"}]}
        ]"""
    }
}
