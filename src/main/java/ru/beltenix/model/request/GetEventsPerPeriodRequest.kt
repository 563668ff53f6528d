package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Запрос событий за период используется для получения списка событий за указанный период
 *
 * @param from начало периода
 * @property to окончание периода
 */
data class GetEventsPerPeriodRequest(
    @SerializedName("ObjectID")
    val objectID: String,
    @SerializedName("EventsFilter")
    val eventsFilter: List<Int>,
    @SerializedName("From")
    val from: Date,
    @SerializedName("To")
    val to: Date
)
