/*
 * Gson maps a summary of tracks, speeds, rank and violations, and every field is nullable, so any
 * missing key stays null.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SummaryByIdDetail(
    @SerializedName("TracksCount")
    val tracksCount: Int? = null,
    @SerializedName("TracksMileage")
    val tracksMileage: Double? = null,
    @SerializedName("TracksDuration")
    val tracksDuration: Int? = null,
    @SerializedName("MaxSpeed")
    val maxSpeed: Int? = null,
    @SerializedName("AvgSpeed")
    val avgSpeed: Int? = null,
    @SerializedName("Rank")
    val rank: Int? = null,
    @SerializedName("ViolationsCount")
    val violationsCount: Int? = null,
    @SerializedName("Violations")
    val violations: List<Violation>? = null
)
