/*
 * Room access to NewsItem rows grouped by objectId, with insert, lookup, deletion and unread
 * counting. Some methods run synchronously and others return RxJava types.
 */
package ru.beltenix.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single
import ru.beltenix.model.database.NewsItem

@Dao
interface NewsItemDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(items: List<NewsItem>) : Completable

    /**
     * This overload returns nothing, so it runs on the calling thread. Room rejects that on the
     * main thread unless main-thread queries are allowed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(item: NewsItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItemCompletable(item: NewsItem): Completable

    /**
     * LIMIT 1 has no ORDER BY, so any one row with onStart > 0 may be returned.
     */
    @Query("SELECT * FROM NewsItem WHERE objectId = :objectId AND onStart > 0 limit 1")
    fun getItemOnStartByObject(objectId: String): Single<NewsItem>

    @Query("SELECT * FROM NewsItem WHERE objectId = :objectId order by startDate")
    fun getItemsByObject(objectId: String): Single<List<NewsItem>>

    /**
     * Synchronous lookup that returns null when no row has this id. getSingleItem instead errors
     * through its Single.
     */
    @Query("SELECT * FROM NewsItem WHERE id = :id")
    fun getItem(id: String): NewsItem?

    @Query("SELECT * FROM NewsItem WHERE id = :id")
    fun getSingleItem(id: String): Single<NewsItem>

    @Query("DELETE FROM NewsItem WHERE objectId = :objectId")
    fun deleteNews(objectId: String): Completable

    /**
     * Counts the object's rows whose isRead is 0.
     */
    @Query("SELECT COUNT(*) FROM NewsItem WHERE objectId = :objectId AND isRead == 0")
    fun getUnreadCount(objectId: String): Single<Int>
}
