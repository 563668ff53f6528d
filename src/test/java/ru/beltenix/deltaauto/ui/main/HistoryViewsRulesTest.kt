/*
 * Robolectric tests pin down the rules behind the history, location and statistic screens. They
 * cover how the period tabs turn into day ranges, how the date picker changes the period, and when
 * history comes from Room or the network. They also cover how maps, panels and view models behave
 * in edge cases. They reuse HistoryViewsBase's helpers for taps, rows and maps, and switch the
 * network by replacing the shadowed ConnectivityManager's active network info, capturing the first
 * info once so it can be restored.
 */
package ru.beltenix.deltaauto.ui.main

import android.net.ConnectivityManager
import android.view.View
import androidx.room.Room
import com.google.android.gms.maps.model.LatLng
import com.aigestudio.wheelpicker.WheelPicker
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.beltenix.data.database.HcbDatabase
import ru.beltenix.deltaauto.Common
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.main.history.HistoryViewModel
import ru.beltenix.deltaauto.ui.main.statistic.StatisticViewModel
import ru.beltenix.deltaauto.ui.view.DatePeriodItem
import ru.beltenix.deltaauto.ui.view.DatePicker
import ru.beltenix.deltaauto.ui.view.MadMap.MarkerType
import ru.beltenix.deltaauto.ui.view.MapSettings
import ru.beltenix.deltaauto.ui.view.MapViewGoogle
import ru.beltenix.deltaauto.ui.view.TabsTimeFilter
import ru.beltenix.deltaauto.ui.view.TypeSelected
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryType
import ru.beltenix.model.response.EventItem

class HistoryViewsRulesTest : HistoryViewsBase() {

    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)
    /**
     * Read lazily on first use, which network() makes before it ever clears the info, so it keeps
     * the connected info to put back.
     */
    private val connected by lazy { connectivity.activeNetworkInfo }

    /**
     * on restores the captured info and off sets null, so activeNetworkInfo then reports no
     * network.
     */
    private fun network(on: Boolean) = connected.let { shadowOf(connectivity).setActiveNetworkInfo(if (on) it else null) }

    /**
     * Moves back whole days and sets the hour, keeping now's minutes; for example, daysAgo(1, 13)
     * at 09:20 gives yesterday at 13:20.
     */
    private fun daysAgo(days: Int, hour: Int) = GregorianCalendar().apply {
        add(Calendar.DAY_OF_MONTH, -days)
        set(Calendar.HOUR_OF_DAY, hour)
    }.time

    /** Turns a wheel of the date picker as the user does: the wheel tells the picker what it stopped on. */
    private fun turn(wheel: WheelPicker, item: Any) {
        // The item must equal an element of the wheel's data, type included, or indexOf gives -1,
        // which setSelectedItemPosition clamps to the first item.
        val position = wheel.data.indexOf(item)
        // A move without animation does not tell the listener, so the listener is called by hand
        // afterwards.
        wheel.setSelectedItemPosition(position, false)
        // The listener field is private with no getter, so it is read by reflection.
        val listener = WheelPicker::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(wheel)
        (listener as WheelPicker.OnItemSelectedListener).onItemSelected(wheel, item, position)
    }

    @Test
    fun periodTabsCountWholeDaysBack() {
        // A fixed now just after a leap day makes period 1 cross into February and period 2 span
        // the month border.
        val now = GregorianCalendar(2024, Calendar.MARCH, 1, 15, 30)
        // Each tab's from and to go through DatePeriodItem.getDayAtEnd with now, giving midnight
        // bounds; tab 0 runs from the start of today to the start of tomorrow.
        fun period(index: Int) = TabsTimeFilter.mTimeCats[index].let {
            listOf(DatePeriodItem.getDayAtEnd(now, it.from), DatePeriodItem.getDayAtEnd(now, it.to))
        }
        fun day(month: Int, day: Int) = GregorianCalendar(2024, month, day).time
        assertEquals(listOf(day(Calendar.MARCH, 1), day(Calendar.MARCH, 2)), period(0))
        assertEquals(listOf(day(Calendar.FEBRUARY, 29), day(Calendar.MARCH, 1)), period(1))
        // Tab 2 starts six days before today and ends at the start of tomorrow, so it holds seven
        // whole days across the leap day.
        assertEquals(listOf(day(Calendar.FEBRUARY, 24), day(Calendar.MARCH, 2)), period(2))
    }

    @Test
    fun dayPickerChangesThePeriod() {
        val main = loginWithPin()
        menu(main, R.id.menuHistory)
        tap(main, str(R.string.yesterday))
        val yesterday = rows(main)

        tap(main, str(R.string.day))
        val picker = dialog().findViewById<DatePicker>(R.id.datePickerFrom)
        val day = GregorianCalendar().apply { add(Calendar.DAY_OF_MONTH, -1) }
        turn(picker.findViewById(R.id.yearPick), day.get(Calendar.YEAR).toString())
        // The month is given in Common.localeRu's long form, which must match the month wheel's
        // items for turn() to find it.
        turn(picker.findViewById(R.id.monthPick), day.getDisplayName(Calendar.MONTH, Calendar.LONG, Common.localeRu)!!)
        turn(picker.findViewById(R.id.dayPick), day.get(Calendar.DAY_OF_MONTH))
        dialog().findViewById<View>(R.id.applyButton).performClick()
        idle()
        // The picker set to yesterday and applied must give the same rows as the Yesterday tab.
        assertEquals(yesterday, rows(main))
    }

    /** Room keeps the history: month-old rows are cleaned, offline the list and a trip come from it, a dead server shows an error. */
    @Test
    fun historyCacheOfflineAndErrors() {
        val main = loginWithPin()
        network(false)
        // Inserts go through a separate Room instance opened by file name; blockingAwait waits
        // until they are written before the screen opens.
        val db = Room.databaseBuilder(app, HcbDatabase::class.java, "hcb.db").allowMainThreadQueries().build()
        fun event(name: String, time: Date, updated: Date) =
            HistoryItem(time, "1001", null, HistoryType.Events, null, EventItem(time, 1, name), updated_at = updated)
        // Both events are dated yesterday, but the first was updated forty days ago, so only the
        // freshly updated one is listed offline.
        db.historyItemDao().insertItem(listOf(
            event("старое", daysAgo(1, 12), daysAgo(40, 12)),
            event("свежее", daysAgo(1, 13), Date())
        )).blockingAwait()

        menu(main, R.id.menuHistory)
        tap(main, str(R.string.yesterday))
        assertEquals(listOf("свежее"), rows(main).drop(1).map { it.substringBefore(" |") })

        network(true)
        tap(main, str(R.string.today))
        tap(main, str(R.string.yesterday))
        // Back online, switching tabs away and back reloads yesterday from the server, which lacks
        // the locally inserted row.
        assertTrue(rows(main).none { it.startsWith("свежее") })
        tap(main, str(R.string.trips))
        tap(main, str(R.string.events))
        val online = rows(main)
        row(main, 1).findViewById<View>(R.id.trackHeader).performClick()
        idle()
        // Opening the first trip online fills the detailed track that the offline check below
        // compares against.
        assertTrue(texts(row(main, 1)).last().matches(Regex("\\d\\.\\d/6\\.0")))

        network(false)
        server.stop()
        tap(main, str(R.string.today))
        tap(main, str(R.string.yesterday))
        // With the server stopped and no network, yesterday's list must come from the cache, with
        // the same size and leading texts as online.
        assertEquals(online.size, rows(main).size)
        assertTrue(rows(main)[1].startsWith(online[1]))
        val vm = viewModel<HistoryViewModel>(main)
        val shown = vm.detailedTrackObject.value
        // The open row stays open unless "today" showed another trip in it; opening it again reads the cache
        if (maps(row(main, 1)).isNotEmpty()) row(main, 1).findViewById<View>(R.id.trackHeader).performClick()
        row(main, 1).findViewById<View>(R.id.trackHeader).performClick()
        idle()
        // The cached track is a new object with the same points as the one shown online.
        assertNotSame(shown, vm.detailedTrackObject.value)
        assertEquals(shown!!.points, vm.detailedTrackObject.value!!.points)
        // take(3) leaves out any style markers after the track.
        assertEquals(listOf(MarkerType.Goal, MarkerType.Finish, "line"), objects(maps(row(main, 1)).single()).take(3))

        network(true)
        tap(main, str(R.string.week))
        // With the network back but the server stopped, the week load fails and the list shows
        // only the error text.
        assertEquals(listOf(str(R.string.error)), rows(main))
    }

    /** Without an address the location panel shows the last message and stays on screen. */
    @Test
    fun locationPanelWithoutAddressShowsLastMessage() {
        // The address endpoint fails, so the panel has only the last message to show; after a
        // layout pass it must sit at translationY 0.
        server.fail("api/Objects/GetAddressByCoord", true)
        val main = loginWithPin()
        menu(main, R.id.menuLocation)
        idle(1000)
        val panel = main.findViewById<View>(R.id.locationBoardView)
        panel.requestLayout()
        idle()
        assertEquals(0f, panel.translationY)
    }

    /** What is asked of the Google map before it is ready waits for it, past a clear too. */
    @Test
    fun googleMapAppliesWhatWasAskedBeforeItWasReady() {
        val map = MapViewGoogle(MapSettings(app, LatLng(0.0, 0.0), null))
        val view = map.create {}
        map.move(LatLng(55.75, 37.62), 15f, true)
        // The clear comes after the move, so the queued camera move must survive it until the map
        // is ready.
        map.clearObjects()
        idle()
        assertEquals(LatLng(55.75, 37.62), maps(view).single().camera.target)
    }

    @Test
    fun demoHistoryComesFromRawFiles() {
        val main = loginDemo()
        menu(main, R.id.menuHistory)
        tap(main, str(R.string.trips))
        // Demo trips give three rows today and two yesterday, counting the first row, each
        // recognised by an address text.
        assertEquals(3, rows(main).size)
        assertTrue(rows(main)[1].contains("Москва, улица Тверская, 7"))
        tap(main, str(R.string.yesterday))
        assertEquals(2, rows(main).size)
        assertTrue(rows(main)[1].contains("Москва, Ленинградский проспект, 39"))
    }

    @Test
    fun demoStatisticShowsWhatTheMockGives() {
        val main = loginDemo()
        menu(main, R.id.menuStatistic)
        for (id in listOf(R.id.statisticRatingView, R.id.statisticCountView, R.id.statisticDistanceView,
                R.id.statisticTimeView, R.id.statisticAvgSpeedView, R.id.statisticMaxSpeedView)) {
            // In demo mode every summary field shows "-", and the count still does after the
            // last-month button.
            assertEquals("-", main.findViewById<android.widget.TextView>(id).text.toString())
        }
        click(main, R.id.statisticLastMonthButton)
        assertEquals("-", main.findViewById<android.widget.TextView>(R.id.statisticCountView).text.toString())
    }

    /** A screen whose view is gone under the next one on the back stack keeps no observer of its view's. */
    @Test
    fun screensUnderTheNextKeepNoViewObservers() {
        val main = loginWithPin()
        menu(main, R.id.menuHistory)
        menu(main, R.id.menuStatistic)
        // hasObservers counts every observer, active or not, so one tied to a destroyed view's
        // lifecycle must already be removed.
        assertFalse(viewModel<HistoryViewModel>(main).onBoardShow.hasObservers())
        menu(main, R.id.menuLocation)
        assertFalse(viewModel<StatisticViewModel>(main).onBoardShow.hasObservers())
    }

    /** A trip's driving style, asked while the list for another filter loads, lets the list come. */
    @Test
    fun styleDetailLetsTheListLoad() {
        val main = loginWithPin()
        menu(main, R.id.menuHistory)
        tap(main, str(R.string.yesterday))
        tap(main, str(R.string.trips))
        tap(main, str(R.string.events))
        row(main, 1).findViewById<View>(R.id.trackHeader).performClick()
        idle()
        val vm = viewModel<HistoryViewModel>(main)
        // The filter change starts a list load while the open trip's style is requested; after
        // idle the list must hold only event rows.
        vm.selectFilter(TypeSelected())
        vm.getListStyleDetailNetwork(vm.detailedTrackObject.value!!)
        idle()
        assertEquals(listOf(HistoryType.Events), vm.listItems.value!!.map { it.type }.distinct())
    }
}
