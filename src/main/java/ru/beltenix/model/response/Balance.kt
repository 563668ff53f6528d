/*
 * Gson maps the UserBalance JSON key onto this nullable balance field.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class Balance(
    @SerializedName("UserBalance") val userBalance: Double?
)
