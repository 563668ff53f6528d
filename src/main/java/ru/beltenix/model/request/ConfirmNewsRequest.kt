/*
 * Gson writes Id, ObjectID and Time as strings under those exact key names.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class ConfirmNewsRequest(
    @SerializedName("Id")
    val id: String,
    @SerializedName("ObjectID")
    val objectID: String,
    @SerializedName("Time")
    val time: String
)
