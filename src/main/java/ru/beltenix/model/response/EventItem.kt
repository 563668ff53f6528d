/*
 * One timestamped event read from JSON by Gson, pairing a numeric type id with a name.
 */
package ru.beltenix.model.response

import com.google.gson.annotations.SerializedName
import java.util.Date

data class EventItem(
    @SerializedName("EventTime") val eventTime: Date,
    @SerializedName("EventTypeId") val eventTypeId: Int,
    @SerializedName("EventName") val eventName: String,
)
