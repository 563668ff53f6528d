/*
 * Supplies a Google Maps info window for a marker by inflating marker_info and showing the marker
 * title in titleText when one is set.
 */
package ru.beltenix.deltaauto.ui.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import ru.beltenix.deltaauto.R

class WarningInfoWindowGoogleMap(val context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker?): View? {
        TODO("not implemented")
    }

    override fun getInfoWindow(marker: Marker?): View? {
        // The context must be an Activity or this cast throws; a new view is inflated on each
        // call.
        val view = (context as Activity).layoutInflater.inflate(R.layout.marker_info, null)
        if (marker?.title != null) {
            //get the reference of TextView
            val title: TextView = view.findViewById(R.id.titleText)
            //update textview
            title.text = marker?.title.toString()
        }
        return view
    }
}
