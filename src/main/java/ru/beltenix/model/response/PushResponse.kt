/*
 * Gson fills these two fields from a push reply's ObjectId and Result keys.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class PushResponse(
    @SerializedName("ObjectId")
    val objectId: String,
    @SerializedName("Result")
    val result: Boolean
)
