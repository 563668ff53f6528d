/*
 * Gson fills this error body from JSON. Every field defaults to null, so any absent key stays
 * null.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("IsSuccess") val isSuccess: Boolean? = null,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("ErrorCode") val errorCode: Int? = null,
    @SerializedName("StatusCode") val statusCode: Int? = null
)
