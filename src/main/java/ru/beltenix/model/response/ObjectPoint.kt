/*
 * Holds one position fix read from JSON: its time, latitude, longitude, speed and satellite count.
 * The JSON key CountSatellites maps to the satellitesCount property.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ObjectPoint(@SerializedName("PointTime") val pointTime: Date,
                       @SerializedName("PointLatitude") val pointLatitude: Double,
                       @SerializedName("PointLongitude") val pointLongitude: Double,
                       @SerializedName("Speed") val speed: Double,
                       @SerializedName("CountSatellites") val satellitesCount: Int)
