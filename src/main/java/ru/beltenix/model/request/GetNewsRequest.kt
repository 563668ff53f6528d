/*
 * Holds one ObjectID string, which Gson serializes under the key ObjectID.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class GetNewsRequest(
    @SerializedName("ObjectID")
    val objectID: String
)
