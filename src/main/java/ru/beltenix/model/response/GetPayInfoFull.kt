/*
 * Holds the full payment-info reply read by Gson, with @SerializedName mapping each snake_case
 * JSON key to a property. The nested autopay object is read into GetPayInfoAutoPay and stays null
 * when the key is absent.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and any key missing
 * from the JSON keeps false, "" or 0.0f.
 */
data class GetPayInfoFull(
        @SerializedName("abonent_is_jure")
        val isJure: Boolean = false,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("show_payticket_notice")
        val showPayTicketNotice: Boolean = false,
        @SerializedName("cyberplat_orderid")
        val cyberplatOrderId: String = "",
        @SerializedName("cyberplat_id")
        val cyberplatId: String = "",
        @SerializedName("is_dmm")
        val isDmm: Boolean = false,
        @SerializedName("qiwi_terminal_id")
        val qiwiTerminalId: String = "",
        @SerializedName("fee")
        val fee: Float = 0.0f,
        @SerializedName("recomended")
        val recomended: Float = 0.0f,
        @SerializedName("jure_id")
        val jure_id: String = "",
        @SerializedName("may_pay_online")
        val mayPayOnline: Boolean = false,
        @SerializedName("autopay")
        val autopay: GetPayInfoAutoPay? = null
)
