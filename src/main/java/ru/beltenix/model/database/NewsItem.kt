/*
 * Room table of news entries keyed by id and objectId together, so the same news id can be stored
 * once per object.
 */
package ru.beltenix.model.database

import androidx.room.Entity

@Entity(
    primaryKeys = [
        "id",
        "objectId"
    ]
)
data class NewsItem(
    val id: String,
    val objectId: String,
    val type: Int,
    val onStart: Int,
    val name: String,
    val text: String,
    val description: String,
    val bigImage: String,
    val image: String,
    val startDate: String,
    val endDate: String,
    val unlimited: Boolean,
    val isRead: Boolean,
)
