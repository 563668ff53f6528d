/*
 * Gson-parsed track list with top-level speed, mileage and time span, plus its TrackListItem
 * segments read from the JSON key Tracks.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class TrackListObject (
    @SerializedName("MaxSpeed") val maxSpeed: Int,
    @SerializedName("Mileage") val mileage: Double,
    @SerializedName("TimeBegin") val timeBegin: Date,
    @SerializedName("TimeEnd") val timeEnd: Date,
    @SerializedName("Tracks") val tracks: List<TrackListItem>
)
