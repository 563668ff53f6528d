/*
 * Holds a latitude and longitude pair read from the ObjectLatitude and ObjectLongitude keys.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class Points(@SerializedName("ObjectLatitude") val pointlat: Double,
                  @SerializedName("ObjectLongitude") val pointlong: Double)
