/*
 * Room access to cached HistoryItemTrackDetails rows per car: upsert, exact-period lookup and
 * age-based pruning.
 */
package ru.beltenix.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single
import ru.beltenix.model.database.HistoryItemTrackDetails

@Dao
interface HistoryItemTrackDetailsDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(detailedItem: HistoryItemTrackDetails): Completable

    /**
     * The period must match timeBegin and timeEnd exactly. With no matching row, Room's Single
     * emits an error instead of a value.
     */
    @Query("SELECT * FROM HistoryItemTrackDetails WHERE carId = :carId AND timeBegin = :fromDate AND timeEnd = :toDate LIMIT 1")
    fun getItem(carId: String, fromDate: Long, toDate: Long): Single<HistoryItemTrackDetails>

    /**
     * Removes this car's rows last updated before the day one month back, using UTC.
     */
    @Query("DELETE FROM HistoryItemTrackDetails WHERE carId = :carId AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')")
    fun cleanOld(carId: String): Completable
}
