/*
 * Room table caching a car's list of style entries for one time span, with updated_at defaulting
 * to when the row was created.
 */
package ru.beltenix.model.database

import androidx.room.Entity
import androidx.room.TypeConverters
import java.util.Date
import ru.beltenix.model.response.StyleListObject

@Entity(
    primaryKeys = [
        "carId",
        "timeBegin",
        "timeEnd",
    ],
)
/**
 * Room cannot store Date or List columns directly, so their mapping relies on these converters.
 */
@TypeConverters(Converters::class)
data class StyleDetailItem(
    val carId: String,
    val timeBegin: Date,
    val timeEnd: Date,
    val details: List<StyleListObject>,
    val updated_at: Date = Date(),
)
