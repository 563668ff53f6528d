/*
 * Generic reply envelope that Gson fills by the capitalized JSON keys, carrying status codes, a
 * success flag, a message, error details and a payload.
 */
package ru.beltenix.model

import com.google.gson.annotations.SerializedName

open class ApiResult<S>(
    @SerializedName("ErrorCode") val errorCode: Int = 0,
    @SerializedName("StatusCode") val statusCode: Int = 0,
    @SerializedName("IsSuccess") val isSuccess: Boolean = false,
    @SerializedName("Message") val message: String? = "",
    @SerializedName("ResponseException") val responseException: ResponseException? = null,
    @SerializedName("Data") val data: S? = null
)
