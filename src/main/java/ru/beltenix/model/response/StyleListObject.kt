/*
 * Holds one list entry that Gson reads from capitalized JSON keys, and its ObjectPoint is marked
 * @Embedded so Room can keep the point's fields as columns.
 */
package ru.beltenix.model.response

import androidx.room.Embedded
import com.google.gson.annotations.SerializedName
import java.util.Date

data class StyleListObject(
    @SerializedName("Type")
    val type: Int,
    @SerializedName("Time")
    val time: Date,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Value")
    val value: String,
    @Embedded
    @SerializedName("ObjectPoint")
    val coord: Points
)
