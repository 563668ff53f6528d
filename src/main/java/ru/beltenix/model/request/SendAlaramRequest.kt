/*
 * Gson request body pairing an object id with the user's latitude and longitude as doubles.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class SendAlaramRequest(
    @SerializedName("ObjectID") val objectId: String,
    @SerializedName("UserLatitude") val userLatitude: Double,
    @SerializedName("UserLongitude") val userLongitude: Double
)
