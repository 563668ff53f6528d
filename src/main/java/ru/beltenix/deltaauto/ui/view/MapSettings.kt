package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.Bitmap

import com.google.android.gms.maps.model.LatLng

import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.main.settings.CarIcon

/**
 * What a map is made with: its context, the first camera target and the car icon of the marker.
 */
class MapSettings(val context: Context, val latLng: LatLng, private val carIcon: CarIcon?) {

    fun getCarBitmap(night: Boolean): Bitmap? =
        CommonUtils.resourceToBitmap(context, (carIcon ?: CarIcon.sedan).image, colorRes = R.color.Blue1, night = night)
}
