/*
 * Gson fills four per-seat flags from the keys Seat1 to Seat4, and a missing key leaves null, not
 * false.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SettingsSummer(
    @SerializedName("Seat1")
    val seat1: Boolean? = null,
    @SerializedName("Seat2")
    val seat2: Boolean? = null,
    @SerializedName("Seat3")
    val seat3: Boolean? = null,
    @SerializedName("Seat4")
    val seat4: Boolean? = null
)
