/*
 * Holds a response object that Gson builds from JSON, matching each key named in @SerializedName
 * to a property. The nested settings objects are nullable and stay null when their key is absent.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call, and
 * missing keys keep 0, false or null. The two day-schedule fields share the SettingsOnDays type
 * under separate keys.
 */
data class GetAutorunObject(

    @SerializedName("ObjectID")
    val objectId: Int = 0,

    @SerializedName("IsOn")
    val isOn: Boolean = false,

    @SerializedName("SettingsOffDegress")
    val settingsOffDegress: SettingsOffDegress? = null,

    @SerializedName("SettingsOffTimeout")
    val settingsOffTimeout: SettingsOffTimeout? = null,

    @SerializedName("SettingsOnDays1")
    val settingsOnDays1: SettingsOnDays? = null,

    @SerializedName("SettingsOnDays2")
    val settingsOnDays2: SettingsOnDays? = null,

    @SerializedName("SettingsOnDegress")
    val settingsOnDegress: SettingsOnDegress? = null,

    @SerializedName("SettingsOnVoltage")
    val settingsOnVoltage: SettingsOnVoltage? = null

)
