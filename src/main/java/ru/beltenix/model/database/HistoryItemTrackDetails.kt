/*
 * Room table caching one detailed track per car; the fields of the embedded details object become
 * columns of this row.
 */
package ru.beltenix.model.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.TypeConverters
import java.util.Date
import ru.beltenix.model.response.DetailedTrackObject

/**
 * timeBegin and timeEnd are columns from the embedded details, so each car has at most one row per
 * time span.
 */
@Entity(
    primaryKeys = [
        "carId",
        "timeBegin",
        "timeEnd",
    ],
)
@TypeConverters(Converters::class)
data class HistoryItemTrackDetails(
    val carId: String,
    @Embedded
    val details: DetailedTrackObject,
    val updated_at: Date = Date(),
)
