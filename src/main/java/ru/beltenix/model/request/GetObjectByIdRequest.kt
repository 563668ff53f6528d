/*
 * Gson-serialized request body carrying a single object identifier under the ObjectID key.
 */
package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

data class GetObjectByIdRequest(
        @SerializedName("ObjectID") val objectID: String
)
