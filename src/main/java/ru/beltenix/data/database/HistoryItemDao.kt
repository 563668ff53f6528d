/*
 * Room access to HistoryItem rows filtered by carId: upserts, time-window reads and two kinds of
 * pruning, all as RxJava types.
 */
package ru.beltenix.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single
import ru.beltenix.model.database.HistoryItem

@Dao
interface HistoryItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(detailedItemList: List<HistoryItem>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(detailedItem: HistoryItem): Completable

    /**
     * Both time bounds are inclusive. An empty selTypes list yields an empty IN list, so the query
     * matches no rows.
     */
    @Query("SELECT * FROM HistoryItem WHERE carId = :carId AND timeMark >= :fromDate AND timeMark <= :toDate AND type in (:selTypes)")
    fun getItems(carId: String, fromDate: Long, toDate: Long, selTypes: List<Int>): Single<List<HistoryItem>>

    /**
     * Deletes rows of one type in the window whose updated_at differs from the given stamp. A
     * batch inserted with a shared stamp can therefore drop the rows it did not rewrite.
     */
    @Query("DELETE FROM HistoryItem WHERE carId = :carId AND timeMark >= :fromDate AND timeMark <= :toDate AND updated_at != :updated_at AND type == :selType")
    fun cleanNotUpdated(carId: String, fromDate: Long, toDate: Long, updated_at: Long, selType: Int ): Completable

    /**
     * updated_at is divided from milliseconds to seconds, then compared as text with the UTC date
     * a month back. Only rows updated before that day are deleted.
     */
    @Query("DELETE FROM HistoryItem WHERE carId = :carId AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')")
    fun cleanOld(carId: String): Completable
}
