/*
 * Error details nested in an ApiResult reply, mapped by Gson from capitalized JSON keys; every
 * field defaults to false or an empty string.
 */
package ru.beltenix.model

import com.google.gson.annotations.SerializedName

data class ResponseException(
    @SerializedName("IsError") val isError: Boolean = false,
    @SerializedName("ExceptionMessage") val exceptionMessage: String = "",
    @SerializedName("Details") val details: String = "",
    @SerializedName("ReferenceErrorCode") val referenceErrorCode: String = "",
    @SerializedName("ReferenceDocumentLink") val referenceDocumentLink: String = "",
    @SerializedName("ValidationErrors") val validationErrors: String = ""
)
