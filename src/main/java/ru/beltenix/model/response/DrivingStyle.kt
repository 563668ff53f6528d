/*
 * Wraps a single rank string that Gson reads from the lowercase rank key.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class DrivingStyle(
    @SerializedName("rank") val rank: String
)
