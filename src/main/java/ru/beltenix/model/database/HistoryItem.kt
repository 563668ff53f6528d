/*
 * Stores one history row per car in Room, built by factories from a command, an event or a track.
 * Each factory fixes the row type and picks the time that becomes part of the composite key.
 */
package ru.beltenix.model.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.SkipQueryVerification
import androidx.room.TypeConverters
import java.util.Date
import ru.beltenix.model.response.EventItem
import ru.beltenix.model.response.TrackListItem

// Unknown or missing values fall back to Commands
fun Int?.toHistoryType() = HistoryType.values().associateBy { it.value }[this] ?: HistoryType.Commands

/**
 * Rows clash only when carId, timeMark and type all match, and the embedded event and track fields
 * become columns of this table.
 */
@TypeConverters(Converters::class)
@Entity(primaryKeys = ["carId", "timeMark", "type"])
@SkipQueryVerification
data class HistoryItem(
        val timeMark: Date,
        val carId: String = "",
        val message: String? = null,
        val type: HistoryType = HistoryType.Message,
        val customEventId: Int? = null,
        @Embedded val event: EventItem? = null,
        @Embedded val track: TrackListItem? = null,
        var updated_at: Date = Date(),
        var rank: String? = null
) {
    companion object {
        /**
         * Keys the row by the current time rather than an event time, and keeps eventId as
         * customEventId.
         */
        fun fromCommand(carId: String, eventId: Int): HistoryItem {
            return HistoryItem(
                    Date(),
                    carId,
                    null,
                    HistoryType.Commands,
                    eventId,
                    updated_at = Date()
                    )
        }

        fun fromEvent(carId: String, item: EventItem): HistoryItem {
            return HistoryItem(item.eventTime, carId, null, HistoryType.Events, null, item, updated_at = Date())
        }

        /**
         * Uses the track's start time as the key, so the same trip saved twice maps to the same
         * row.
         */
        fun fromTrack(carId: String, item: TrackListItem, rank: String?): HistoryItem {
            return HistoryItem(item.timeBegin, carId, null, HistoryType.Trips, null, null, item, updated_at = Date(), rank = rank)
        }

    }
}
