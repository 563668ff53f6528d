/*
 * Holds an IsOn flag, false by default, and a nullable TimeoutEnum code, both read by Gson.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class SettingsOffTimeout(
    @SerializedName("IsOn")
    val isOn: Boolean = false,
    @SerializedName("TimeoutEnum")
    val timeoutEnum: Int? = null
)
