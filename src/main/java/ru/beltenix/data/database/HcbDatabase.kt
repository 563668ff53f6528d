/*
 * Room database holding history items, track details, driving style details and news, each reached
 * through its own DAO. Schema export is off and the version is 14.
 */
package ru.beltenix.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryItemTrackDetails
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.database.StyleDetailItem

@Database(
    entities = [HistoryItem::class, HistoryItemTrackDetails::class, StyleDetailItem::class, NewsItem::class],
    version = 14,
    exportSchema = false
)
abstract class HcbDatabase : RoomDatabase() {
    abstract fun historyItemDao(): HistoryItemDao
    abstract fun historyItemTrackDetailsDao(): HistoryItemTrackDetailsDao
    abstract fun styleDao(): StyleDriveDao
    abstract fun newsDao(): NewsItemDao
}
