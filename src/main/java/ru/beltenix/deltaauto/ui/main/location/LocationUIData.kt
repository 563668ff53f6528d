/*
 * Holds mutable location screen state; tab and coordinate start null, and tracking starts off.
 */
package ru.beltenix.deltaauto.ui.main.location

import com.google.android.gms.maps.model.LatLng

data class LocationUIData(
    var trackButtonActive: Boolean = false,
    var chosenTabIndex: Int? = null,
    var lastCoordinate: LatLng? = null
)
