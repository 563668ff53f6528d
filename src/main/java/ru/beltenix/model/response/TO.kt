/*
 * Gson maps a DisplayIcon flag and a Date kept as an unparsed string.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class TO(
    @SerializedName("DisplayIcon")
    val displayIcon: Boolean? = null,
    @SerializedName("Date")
    val date: String? = null
)
