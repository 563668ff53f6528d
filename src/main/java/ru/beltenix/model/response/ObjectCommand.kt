/*
 * Pairs a command's numeric CommandID with its CommandName, both read from JSON through
 * @SerializedName.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName

data class ObjectCommand(
        @SerializedName("CommandID")
        val commandID: Int,
        @SerializedName("CommandName")
        val commandName: String
)
