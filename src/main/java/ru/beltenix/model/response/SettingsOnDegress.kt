/*
 * Holds an IsOn flag, false by default, and a nullable DegreesEnum code, both read by Gson.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SettingsOnDegress(
    @SerializedName("IsOn")
    val isOn: Boolean = false,
    @SerializedName("DegreesEnum")
    val degreesEnum: Int? = null
)
