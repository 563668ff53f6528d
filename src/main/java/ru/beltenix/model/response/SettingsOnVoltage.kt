/*
 * Gson maps the IsOn and VoltageEnum JSON keys here, and a missing IsOn stays false.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SettingsOnVoltage(
    @SerializedName("IsOn")
    val isOn: Boolean = false,
    @SerializedName("VoltageEnum")
    val voltageEnum: Int? = null
)
