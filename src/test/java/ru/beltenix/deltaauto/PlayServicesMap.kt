package ru.beltenix.deltaauto

import android.os.Handler
import android.os.Looper

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.internal.maps.zzz
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.lang.reflect.Proxy

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Test stand-in for Play services' map, which the device supplies and Robolectric lacks: a shadow of Google's
 * [MapView] whose getMapAsync hands out a real [GoogleMap] over a delegate that keeps what it is given, in order
 * (markers' and polylines' options in [shapes]), and its [camera] after each move or animation (bounds move it to
 * their centre). It also gives [CameraUpdateFactory] and [BitmapDescriptorFactory] the factories they would get from
 * Play services. Only what MapViewGoogle calls does anything; it draws nothing.
 */
@Implements(MapView::class)
class PlayServicesMap : ShadowViewGroup() {
    /**
     * Options in the order added; clear empties the list.
     */
    val shapes = mutableListOf<Any>()
    /**
     * Before any move: centred on 0,0 at zoom 2.
     */
    var camera: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
        private set

    /**
     * Answers by delegate method name; anything not listed returns null or zero.
     */
    private val map = GoogleMap(delegate(IGoogleMapDelegate::class.java) { name, args ->
        when (name) {
            "getCameraPosition" -> camera
            "moveCamera", "animateCamera" -> { camera = cameraUpdate(args[0])(camera); null }
            "addMarker" -> delegate(zzt::class.java).also { shapes.add(args[0]!!) }
            "addPolyline" -> delegate(zzz::class.java).also { shapes.add(args[0]!!) }
            "clear" -> shapes.clear()
            "getUiSettings" -> delegate(IUiSettingsDelegate::class.java)
            else -> null
        }
    })

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        // Set on every getMapAsync, before the callback, so updates built in onMapReady find them.
        CameraUpdateFactory.zza(cameraUpdates)
        BitmapDescriptorFactory.zza(bitmaps)
        // Posted like the real async call: the callback runs only after getMapAsync returns and
        // the looper idles.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    companion object {
        /** An interface of Play services answered by [answer]; void and unanswered calls do nothing, values are zero. */
        private fun <T> delegate(type: Class<T>, answer: (String, List<Any?>) -> Any? = { _, _ -> null }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
                val result = answer(method.name, args?.toList() ?: emptyList())
                when {
                    // A primitive return value cannot be null, since unboxing would throw, so an
                    // unanswered call gets that type's zero from a one-element array.
                    method.returnType == Void.TYPE -> null
                    method.returnType.isPrimitive -> result ?: java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
                    else -> result
                }
            })

        /**
         * The wrapped object is always one of the functions built in cameraUpdates.
         */
        @Suppress("UNCHECKED_CAST")
        private fun cameraUpdate(wrapped: Any?) =
            ObjectWrapper.unwrap(wrapped as IObjectWrapper) as (CameraPosition) -> CameraPosition

        /**
         * Each descriptor just wraps its first argument.
         */
        private val bitmaps = delegate(zze::class.java) { _, args -> ObjectWrapper.wrap(args.firstOrNull()) }

        private val cameraUpdates = delegate(ICameraUpdateFactoryDelegate::class.java) { name, args ->
            val update: ((CameraPosition) -> CameraPosition)? = when (name) {
                "newLatLngZoom" -> { _ -> CameraPosition.fromLatLngZoom(args[0] as LatLng, args[1] as Float) }
                "zoomTo" -> { camera -> CameraPosition.fromLatLngZoom(camera.target, args[0] as Float) }
                "newLatLngBoundsWithSize" -> { camera -> CameraPosition.fromLatLngZoom((args[0] as LatLngBounds).center, camera.zoom) }
                else -> null
            }
            // Update kinds not listed come back as null.
            update?.let { ObjectWrapper.wrap(it) }
        }
    }
}
