/*
 * Gson-parsed violation record where every field is nullable, so missing JSON keys leave null
 * values.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class Violation (
    @SerializedName("Name") val name: String? = null,
    @SerializedName("Time") val time: Date? = null,
    @SerializedName("Value") val value: String? = null
)
