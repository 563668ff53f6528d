/*
 * Holds Gson-read on/off flags for four seats, mirrors, back and front glass, steering wheel and
 * an Additional item.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to null, so a key missing from the JSON stays null, not false.
 */
data class SettingsHeatingWinter(
    @SerializedName("Seat1")
    val seat1: Boolean? = null,
    @SerializedName("Seat2")
    val seat2: Boolean? = null,
    @SerializedName("Seat3")
    val seat3: Boolean? = null,
    @SerializedName("Seat4")
    val seat4: Boolean? = null,
    @SerializedName("Mirrors")
    val mirrors: Boolean? = null,
    @SerializedName("BackGlass")
    val backGlass: Boolean? = null,
    @SerializedName("FrontGlass")
    val frontGlass: Boolean? = null,
    @SerializedName("Additional")
    val additional: Boolean? = null,
    @SerializedName("SteeringWheel")
    val steeringWheel: Boolean? = null
)
