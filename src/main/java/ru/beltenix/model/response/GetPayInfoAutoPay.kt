/*
 * Carries autopay state that Gson reads from snake_case keys. Absent keys keep the declared
 * defaults.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class GetPayInfoAutoPay(

    @SerializedName("may_enable")
    val mayEnable: Boolean = false,

    @SerializedName("amount")
    val amount: Float = 0f,

    @SerializedName("enabled")
    val enabled: Boolean = false,

    @SerializedName("cardnum")
    val cardNum: String = ""
)
