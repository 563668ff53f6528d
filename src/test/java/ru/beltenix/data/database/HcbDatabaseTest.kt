/*
 * Robolectric tests of the Room database HcbDatabase, built fresh in memory for each test. Each
 * test inserts rows through a DAO, reads them back with blocking Rx calls, then checks the
 * cleaning queries. They cover history items filtered by car, period and type, per-car news with
 * unread counts, and per-trip track details and driving style.
 */
package ru.beltenix.data.database

import androidx.room.EmptyResultSetException
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryItemTrackDetails
import ru.beltenix.model.database.HistoryType
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.database.StyleDetailItem
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.EventItem
import ru.beltenix.model.response.ObjectPoint
import ru.beltenix.model.response.Points
import ru.beltenix.model.response.StyleListObject
import ru.beltenix.model.response.TrackListItem

@RunWith(RobolectricTestRunner::class)
class HcbDatabaseTest {
    private lateinit var db: HcbDatabase

    @Before
    fun open() {
        // An in-memory database keeps nothing between tests. allowMainThreadQueries lets
        // blockingGet and blockingAwait run on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HcbDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 3600 * 1000L

    @Test
    fun historyIsReadByCarPeriodAndTypeAndCleaned() {
        val now = System.currentTimeMillis()
        // A trip that started a day ago and lasted 600,000 ms, which is ten minutes.
        val track = TrackListItem(Date(now - day), Date(now - day + 600_000), "A", "B", 60, 4.5)
        val event = EventItem(Date(now - 2 * day), 3, "Постановка на охрану")
        // Car 1 gets a trip, an event two days old, a command three days old and an event stamped
        // 40 days old. Car 2 gets one event.
        db.historyItemDao().insertItem(
            listOf(
                HistoryItem.fromTrack("1", track, "4"),
                HistoryItem.fromEvent("1", event),
                HistoryItem.fromCommand("1", 7).copy(timeMark = Date(now - 3 * day)),
                HistoryItem.fromEvent("2", event),
                HistoryItem.fromEvent("1", event.copy(eventTime = Date(now - 40 * day)))
                    .apply { updated_at = Date(now - 40 * day) }
            )
        ).blockingAwait()
        val types = listOf(HistoryType.Trips.value, HistoryType.Events.value)

        // Reads from the last ten days. Only car 1's trip and two-day-old event qualify; the
        // command, car 2's row and the 40-day event must not come back.
        val items = db.historyItemDao().getItems("1", now - 10 * day, now, types).blockingGet()
        assertEquals(setOf(HistoryType.Trips, HistoryType.Events), items.map { it.type }.toSet())
        val trip = items.first { it.type == HistoryType.Trips }
        assertEquals(track, trip.track)
        assertEquals("4", trip.rank)
        assertEquals(event, items.first { it.type == HistoryType.Events }.event)

        // Car 1 had three trip/event rows in the 0..now window. cleanOld leaves two, and the test
        // checks only the count.
        db.historyItemDao().cleanOld("1").blockingAwait()
        assertEquals(2, db.historyItemDao().getItems("1", 0, now, types).blockingGet().size)

        // After this call car 1 keeps only its trip, while car 2's event still reads back, so the
        // cleaning stays within one car.
        db.historyItemDao().cleanNotUpdated("1", 0, now, 0, HistoryType.Events.value).blockingAwait()
        assertEquals(listOf(HistoryType.Trips), db.historyItemDao().getItems("1", 0, now, types).blockingGet().map { it.type })
        assertEquals(1, db.historyItemDao().getItems("2", 0, now, types).blockingGet().size)
    }

    /**
     * A news row with the given id and car, and optional onStart and read flags.
     */
    private fun news(id: String, objectId: String, onStart: Int = 0, read: Boolean = false) =
        NewsItem(id, objectId, 1, onStart, "n$id", "t", "d", "", "", "2020-10-0$id", "", false, read)

    @Test
    fun newsUnreadCountAndOnStartItemArePerCar() {
        db.newsDao().insertItem(
            listOf(news("1", "A"), news("2", "A", onStart = 1), news("3", "A", read = true), news("1", "B"))
        ).blockingAwait()

        // Car A has three rows, one of them read, so two are unread; car B's row is not counted.
        assertEquals(2, db.newsDao().getUnreadCount("A").blockingGet())
        // Only item 2 has onStart set.
        assertEquals("2", db.newsDao().getItemOnStartByObject("A").blockingGet().id)
        assertEquals(listOf("1", "2", "3"), db.newsDao().getItemsByObject("A").blockingGet().map { it.id })

        // The unread count drops from 2 to 1, so inserting id 1 again for car A overwrote the row
        // instead of adding another.
        db.newsDao().insertItemCompletable(news("1", "A", read = true)).blockingAwait()
        assertEquals(1, db.newsDao().getUnreadCount("A").blockingGet())
        db.newsDao().deleteNews("A").blockingAwait()
        assertEquals(0, db.newsDao().getUnreadCount("A").blockingGet())
        assertEquals(1, db.newsDao().getUnreadCount("B").blockingGet())
        // A Single query that finds no row fails with EmptyResultSetException instead of emitting
        // null.
        db.newsDao().getItemOnStartByObject("B").test().assertError(EmptyResultSetException::class.java)
    }

    @Test
    fun trackDetailsAndDrivingStyleAreKeptPerTripAndStyleIsCleaned() {
        // Fixed instants 600,000 ms apart keep the keys independent of the clock.
        val begin = Date(1_600_000_000_000)
        val end = Date(1_600_000_600_000)
        val points = listOf(ObjectPoint(begin, 55.75, 37.61, 0.0, 9), ObjectPoint(end, 55.74, 37.60, 32.0, 10))
        val details = DetailedTrackObject("A", "B", begin, end, points, 16.3f, 6.8f)
        db.historyItemTrackDetailsDao().insertItem(HistoryItemTrackDetails("1", details)).blockingAwait()
        val style = listOf(StyleListObject(1, begin, "разгон", "0.3 g", Points(55.75, 37.61)))
        db.styleDao().insertItem(StyleDetailItem("1", begin, end, style)).blockingAwait()

        // Both DAOs look rows up by car id plus begin and end in milliseconds.
        assertEquals(details, db.historyItemTrackDetailsDao().getItem("1", begin.time, end.time).blockingGet().details)
        assertEquals(style, db.styleDao().getItem("1", begin.time, end.time).blockingGet().details)
        // The same period for another car finds nothing.
        db.historyItemTrackDetailsDao().getItem("2", begin.time, end.time).test()
            .assertError(EmptyResultSetException::class.java)

        val old = Date(System.currentTimeMillis() - 40 * day)
        // Both rows are re-inserted with an update time 40 days back. styleDao.cleanOld then
        // leaves no style row, while the track details, which are not cleaned here, still read
        // back.
        db.styleDao().insertItem(StyleDetailItem("1", begin, end, style, old)).blockingAwait()
        db.historyItemTrackDetailsDao().insertItem(HistoryItemTrackDetails("1", details, old)).blockingAwait()
        db.styleDao().cleanOld("1").blockingAwait()
        db.styleDao().getItem("1", begin.time, end.time).test().assertError(EmptyResultSetException::class.java)
        assertEquals(details, db.historyItemTrackDetailsDao().getItem("1", begin.time, end.time).blockingGet().details)
    }
}
