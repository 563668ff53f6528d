/*
 * Holds a timed setting: an IsOn flag that defaults to false, plus nullable Hour, Minute and Days
 * values.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SettingsOnDays(
    @SerializedName("IsOn")
    val isOn: Boolean = false,
    @SerializedName("Hour")
    val hour: Int? = null,
    @SerializedName("Minute")
    val minute: Int? = null,
    @SerializedName("Days")
    val days: List<Int>? = null
)
