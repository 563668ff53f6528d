/*
 * Room DAO that caches StyleDetailItem rows per car and exact time window, exposed through RxJava
 * types.
 */
package ru.beltenix.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single
import ru.beltenix.model.database.StyleDetailItem

@Dao
interface StyleDriveDao{
    /**
     * A clashing row is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(detailedItem: StyleDetailItem): Completable

    @Query("SELECT * FROM StyleDetailItem WHERE carId = :carId and timeBegin = :fromDate AND timeEnd = :toDate LIMIT 1")
    fun getItem(carId: String, fromDate: Long, toDate: Long): Single<StyleDetailItem>

    /**
     * updated_at holds milliseconds, so it is divided by 1000; rows updated on or before the date
     * one month back are purged.
     */
    @Query("DELETE FROM StyleDetailItem WHERE carId = :carId AND datetime(updated_at/1000, 'unixepoch') <= date('now','-1 month')")
    fun cleanOld(carId: String): Completable
}
