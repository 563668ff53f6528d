/*
 * A FrameLayout that hosts one map implementation at a time, Google or Yandex, chosen in
 * setProvider. That method tears down the previous map, builds the new one from shared settings
 * and overlays a progress view on it. Once the new map's create callback runs, it centers on the
 * device's last known location if no start point was given, applies night mode and runs the
 * caller's callback. The location and permission helpers skip map calls while map is still null.
 */
package ru.beltenix.deltaauto.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import ru.beltenix.data.prefs.MapViewType
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.ui.main.settings.CarIcon

class MapProvider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    var map: MadMap? = null

    /// const for google&yandex provider
    companion object {
        /**
         * Used as the map center when setProvider gets no lastPoint.
         */
        val DEFAULT_COORDS = LatLng(55.75, 37.61)
        const val MIN_ZOOM = 2f
        const val DEFAULT_ZOOM = 12f
        const val MAX_ZOOM = 18f
        const val FOCUS_ZOOM = 17f

        const val DANGEROUS_TURN = 1
        const val SHARP_TURN = 2
        const val DANGEROUS_EXCESS = 3
        const val STRONG_EXCESS = 4
        const val SHARP_DRIVING = 5
        const val HARD_BRAKING = 6
        const val DANGEROUS_BRAKING = 7
        const val DANGEROUS_ACCELERATION = 8
        const val SHARP_ACCELERATION = 9
    }

    private var mProgress: FrameLayout? = null

    fun setProvider(
        type: MapViewType, carIcon: CarIcon? = null, lastPoint: LatLng? = null, callback: (() -> Unit)? = null
    ) {
        // The old map is stopped and destroyed before it is replaced, so it does not keep running
        // beside the new one.
        map?.apply {
            onStop()
            onDestroy()
        }
        val settings = MapSettings(context, lastPoint ?: DEFAULT_COORDS, carIcon)
        val provider = if (type == MapViewType.Google) MapViewGoogle(settings) else MapViewYandex(settings)
        // Removes both the old map view and the old progress overlay.
        removeAllViewsInLayout()
        map = provider
        addView(provider.create {
            if (lastPoint == null) moveToUserLocation(true)
            provider.setDark(context.isNightMode())
            callback?.invoke()
        })
        // Added after the map so the FrameLayout draws it on top.
        mProgress = ProgressDialog().getView(context, true)
        addView(mProgress)
    }

    fun toggleProgress(show: Boolean) {
        mProgress?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    @SuppressLint("MissingPermission")
    fun moveToUserLocation(instant: Boolean = false) {
        // lastLocation may deliver null, in which case the map is not moved.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            it?.apply { map?.move(LatLng(latitude, longitude), DEFAULT_ZOOM, instant) }
        }
    }

    fun requestTrackPermission(onGranted: () -> Unit) {
        context?.let {
            // The map is told about the granted permission before the caller's onGranted runs.
            CommonUtils.checkLocationPermission(it, {
                map?.onPermissionGranted()
                onGranted.invoke()
            })
        }
    }
}
