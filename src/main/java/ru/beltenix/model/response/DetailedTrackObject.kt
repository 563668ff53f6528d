/*
 * Describes one track segment read from JSON by Gson: its start and end location and time, its
 * list of points, its average speed and mileage, and an optional driving-style string.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DetailedTrackObject(
    @SerializedName("LocationBegin") val locationBegin: String,
    @SerializedName("LocationEnd") val locationEnd: String,
    @SerializedName("TimeBegin") val timeBegin: Date,
    @SerializedName("TimeEnd") val timeEnd: Date,
    @SerializedName("Points") val points: List<ObjectPoint>,
    @SerializedName("SpeedAvg") val speedAvg: Float,
    @SerializedName("Mileage") val mileage: Float,
    @SerializedName("DemoDrivingStyle") val demoDrivingStyle: String? = null
) {
    // demoDrivingStyle is intentionally left out of the text form
    override fun toString(): String {
        // Points are printed through each ObjectPoint's own toString, so the length of this text
        // grows with the number of points.
        return "DetailedTrackObject(locationBegin='$locationBegin', locationEnd='$locationEnd', " +
                "timeBegin=$timeBegin, timeEnd=$timeEnd, points=$points, speedAvg=$speedAvg, mileage=$mileage)"
    }
}
