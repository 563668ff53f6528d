/*
 * Gson fills this response object from its annotated keys. Mode and power values arrive as
 * nullable raw Ints, not enums, next to nested winter-heating and summer settings.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

/**
 * ObjectID is a nullable String here. With every parameter defaulted, absent keys give null or
 * false.
 */
data class GetComfortObject(

    @SerializedName("ObjectID")
    val objectID: String? = null,

    @SerializedName("IsOn")
    val isOn: Boolean = false,

    @SerializedName("TypeOnEnum")
    val typeOnEnum: Int? = null,

    @SerializedName("OperationModeEnum")
    val operationModeEnum: Int? = null,

    @SerializedName("PowerWinterEnum")
    val powerWinterEnum: Int? = null,

    @SerializedName("SettingsHeatingWinter")
    val settingsHeatingWinter: SettingsHeatingWinter? = null,

    @SerializedName("PowerVentilationEnum")
    val powerVentilationEnum: Int? = null,

    @SerializedName("SettingsSummer")
    val settingsSummer: SettingsSummer? = null

)
