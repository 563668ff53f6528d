/*
 * Carries latitude and longitude as doubles, which Gson serializes as ObjectLatitude and
 * ObjectLongitude.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class GetAddressByCoordRequest(
    @SerializedName("ObjectLatitude")
    val objectLatitude: Double,
    @SerializedName("ObjectLongitude")
    val objectLongitude: Double
)
