/*
 * Holds one track segment that Gson reads from JSON: start and end times, start and end places,
 * peak speed and distance.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TrackListItem (
    @SerializedName("TimeBegin") val timeBegin: Date,
    @SerializedName("TimeEnd") val timeEnd: Date,
    @SerializedName("LocationBegin") val locationBegin: String,
    @SerializedName("LocationEnd") val locationEnd: String,
    @SerializedName("MaxSpeed") val maxSpeed: Int,
    @SerializedName("Mileage") val mileage: Double,
    @SerializedName("DemoTrackDetail") val demoTrack: String? = null
)
