package ru.beltenix.model.request

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Запрос стиля вождения используется для получения статистики стиля вожденения автомобилем за
 * указанный период
 *
 * @param from начало периода
 * @property to окончание периода
 */
data class GetDrivingStylePerPeriodRequest(
    @SerializedName("ObjectID")
    val objectId: String,
    @SerializedName("From")
    val from: Date,
    @SerializedName("To")
    val to: Date
)
