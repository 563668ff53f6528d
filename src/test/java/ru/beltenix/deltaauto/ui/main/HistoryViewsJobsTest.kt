/*
 * Robolectric tests drive the main activity through the history, location and statistic screens as
 * a user would. They open a screen from the menu, tap views by their visible text, and read back
 * list rows, dialogs and the markers and lines recorded on each Google map. HistoryViewsBase holds
 * these helpers so that other test classes can extend it, while HistoryViewsJobsTest runs one
 * end-to-end job per test. Taps are followed by idling, so server responses and LiveData updates
 * land before the asserts read the views. Map contents are compared as titles, MarkerType values
 * or "line", in the order the map received them.
 */
package ru.beltenix.deltaauto.ui.main

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import ru.beltenix.deltaauto.AppTestBase
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.PlayServicesMap
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.main.history.HistoryViewModel
import ru.beltenix.deltaauto.ui.main.location.LocationViewModel
import ru.beltenix.deltaauto.ui.main.statistic.StatisticViewModel
import ru.beltenix.deltaauto.ui.view.MadMap.MarkerType
import ru.beltenix.model.OnBoardStatus

/** Screen helpers for history, location and statistic: the menu, taps by text, list rows and the map stand-in. */
abstract class HistoryViewsBase : AppTestBase() {
    /**
     * Resolves a string resource through the application, so expected texts come from the same
     * resources the screens use.
     */
    fun str(id: Int) = app.getString(id)

    /**
     * Depth-first search for a TextView whose whole text equals text; children are searched in
     * child order and the first hit wins, so with duplicate labels the earliest in the tree is
     * returned.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps what shows [text] (the clickable view around it). */
    fun tap(root: View, text: String) {
        // When nothing shows the text, the error lists every text on screen, so a failing test
        // shows what was there instead.
        var view: View? = find(root, text) ?: error("no '$text' in ${texts(root)}")
        // Climbs from the label to the first ancestor with a click listener, because the label
        // itself may have none; if no ancestor has one, the loop ends on null and the !! below
        // throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /**
     * Searches from the window's decor view, so any view in the activity's window can be tapped.
     */
    fun tap(main: MainActivity, text: String) = tap(main.window.decorView, text)

    /** The history list laid out in full: the texts of each row under the filter panel. */
    fun rows(main: MainActivity): List<String> {
        // The RecyclerView is measured and laid out 1080 by 30000 pixels so it binds every row,
        // not only those a small test window would show; without this, childCount would cover only
        // the visible rows.
        val list = main.findViewById<RecyclerView>(R.id.mList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 30000)
        // Child 0, the filter panel, is skipped; each other row becomes its texts joined with " |
        // ", which is why callers cut rows at the first " |" to get a row's first text.
        return (1 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" | ") }
    }

    /**
     * The index + 1 skips the filter panel, so row(main, i) is the view whose texts are
     * rows(main)[i]; it reads the children from the last layout.
     */
    fun row(main: MainActivity, index: Int): View = main.findViewById<RecyclerView>(R.id.mList).getChildAt(index + 1)

    /** The Play services map stand-in behind each Google map under [root]. */
    fun maps(root: View): List<PlayServicesMap> = when (root) {
        is MapView -> listOf(Shadow.extract(root))
        is ViewGroup -> (0 until root.childCount).flatMap { maps(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the map holds, in order: markers by their title, else their type (told by z-index and anchor), polylines as "line". */
    fun objects(map: PlayServicesMap): List<Any?> = map.shapes.map { o ->
        if (o !is MarkerOptions) "line"
        else o.title ?: MarkerType.values().single { it.zIndex == o.zIndex && it.anchor[0] == o.anchorU }
    }

    /**
     * Casts without a check: the index must point at a marker in shapes, or a ClassCastException
     * ends the test.
     */
    fun marker(map: PlayServicesMap, index: Int) = map.shapes[index] as MarkerOptions

    /**
     * Robolectric keeps the most recently shown dialog, so each test reads it right after the
     * click that opens the one it checks.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Uses the activity's ViewModelStore with its factory, so it returns the instance already
     * stored there for T, or creates one if none is stored.
     */
    inline fun <reified T : androidx.lifecycle.ViewModel> viewModel(main: MainActivity): T =
        ViewModelProvider(main, main.viewModelFactory).get(T::class.java)
}

/**
 * Each test logs in afresh and walks one job across the screens, checking views against view model
 * values where the figures come from the server.
 */
class HistoryViewsJobsTest : HistoryViewsBase() {

    /** Job 1: the list for a period from the server; tabs change the period; each filter shows only its rows. */
    @Test
    fun historyListPeriodsAndFilters() {
        val main = loginWithPin()
        // The car screen's search stores a command row
        click(main, R.id.carControlSearchLayout)
        // Time runs in two steps before History opens, so the search has stored its command row;
        // the Today check at the end depends on it.
        idle(2000)
        idle(5000)
        menu(main, R.id.menuHistory)
        tap(main, str(R.string.yesterday))
        val yesterday = rows(main)
        // Row 0 is dropped and each row is cut at the first " |", so only each event's first text
        // is compared, in list order.
        assertEquals(listOf("Постановка на охрану", "Зажигание выключено", "Зажигание включено", "Снятие с охраны"),
            yesterday.drop(1).map { it.substringBefore(" |") })

        tap(main, str(R.string.trips))
        tap(main, str(R.string.events))
        // Trips then Events leaves two rows for yesterday, and the second one holds a speed with
        // its unit.
        assertEquals(2, rows(main).size)
        assertTrue(rows(main)[1], rows(main)[1].contains(" км/ч"))

        tap(main, str(R.string.trips))
        tap(main, str(R.string.commands))
        // With Commands selected, yesterday has nothing, so the list holds only the nothing-found
        // text.
        assertEquals(listOf(str(R.string.nothing_found)), rows(main))
        tap(main, str(R.string.today))
        // Today then holds exactly the one command row that the car search stored at the start.
        assertEquals(listOf(str(R.string.event_search)), rows(main).drop(1).map { it.substringBefore(" |") })
    }

    /** Job 2: a trip opens with its track, the score, and the full-screen map with the driving-style markers. */
    @Test
    fun tripOnMapWithStyleAndScore() {
        val main = loginDemo()
        menu(main, R.id.menuHistory)
        tap(main, str(R.string.trips))
        // Clicking the header opens the trip in its row, which then holds a single map.
        row(main, 1).findViewById<View>(R.id.trackHeader).performClick()
        idle()

        val rowMap = maps(row(main, 1)).single()
        // The row's map gets the start marker, the finish marker and then the polyline, in that
        // order, so shapes[2] is the track.
        assertEquals(listOf(MarkerType.Goal, MarkerType.Finish, "line"), objects(rowMap))
        val track = (rowMap.shapes[2] as PolylineOptions).points
        assertEquals(CommonUtils.apiPointListToLatLng(viewModel<HistoryViewModel>(main).detailedTrackObject.value!!.points), track)
        assertEquals(listOf(track.first(), track.last()), listOf(marker(rowMap, 0).position, marker(rowMap, 1).position))
        // The camera is centred on the bounds of all track points; for example, points at
        // latitudes 55.70 and 55.80 give a target latitude of 55.75.
        assertEquals(LatLngBounds.builder().apply { track.forEach { include(it) } }.build().center, rowMap.camera.target)
        // The row's last text is the score: one digit, a dot, one digit, then "/6.0".
        assertTrue(texts(row(main, 1)).toString(), texts(row(main, 1)).last().matches(Regex("\\d\\.\\d/6\\.0")))

        row(main, 1).findViewById<View>(R.id.rate).performClick()
        idle()
        // The dialog's map repeats the track and adds the driving-style markers, each titled with
        // its event and g-force, after the line.
        assertEquals(listOf(MarkerType.Goal, MarkerType.Finish, "line", "Опасный поворот(0.5 g)", "Резкое торможение(0.4 g)"),
            objects(maps(dialog().window!!.decorView).single()))
    }

    /** Job 3: the car on the map with its address; zoom, my location; the position refreshes; track mode draws the period's trips. */
    @Test
    fun locationCarAddressRefreshAndTracks() {
        val main = loginWithPin()
        menu(main, R.id.menuLocation)
        val map = maps(main.window.decorView).single()
        // Location shows only the car marker, at fixed coordinates with the camera on it, plus an
        // address text with the street prefix.
        assertEquals(listOf(MarkerType.Car), objects(map))
        assertTrue(texts(main).toString(), texts(main).any { it.startsWith("ул. Примерная") })
        assertEquals(LatLng(55.751244, 37.618423), marker(map, 0).position)
        assertEquals(marker(map, 0).position, map.camera.target)

        click(main, R.id.plusButton)
        assertEquals(18f, map.camera.zoom)
        click(main, R.id.minusButton)
        click(main, R.id.minusButton)
        // Each button changes the zoom by one level: plus gives 18, then two minus clicks give 16,
        // so the screen starts at 17.
        assertEquals(16f, map.camera.zoom)
        // My location asks for the permission first (the fused location itself needs Play services)
        click(main, R.id.userLocationButton)
        // Robolectric records the activity's last permission request, so the test checks what was
        // asked without granting it.
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
            org.robolectric.Shadows.shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        val vm = viewModel<LocationViewModel>(main)
        val before = vm.objectData.value
        idle(15000)
        // After 15 seconds the view model holds a new object instance, while the map still shows
        // one car marker rather than a second.
        assertNotSame(before, vm.objectData.value)
        assertEquals(listOf(MarkerType.Car), objects(map))

        click(main, R.id.trackButton)
        assertTrue(texts(main).contains(str(R.string.title_fragment_location_tracks)))
        tap(main, str(R.string.week))
        val drawn = objects(map)
        // With Week selected, track mode draws one polyline per detailed track in the view model,
        // at least five, with the car marker first and a Goal marker just before the last object.
        assertEquals(vm.detailedTrackObject.value!!.size, drawn.count { it == "line" })
        assertTrue(drawn.count { it == "line" } >= 5)
        assertEquals(MarkerType.Car, drawn.first())
        assertEquals(MarkerType.Goal, drawn[drawn.size - 2])
    }

    /** Job 4: the month's summary and violation gauges, the other months on their chips, the rating info. */
    @Test
    fun statisticMonthsGaugesAndInfo() {
        val main = loginWithPin()
        menu(main, R.id.menuStatistic)
        val count = main.findViewById<TextView>(R.id.statisticCountView)
        val current = count.text.toString()
        // The current month's count is digits only, and distance and maximum speed end with their
        // units.
        assertTrue(current.matches(Regex("\\d+")))
        assertTrue(main.findViewById<TextView>(R.id.statisticDistanceView).text.endsWith("км"))
        assertTrue(main.findViewById<TextView>(R.id.statisticMaxSpeedView).text.endsWith("км/ч"))

        val speedValue = main.findViewById<TextView>(R.id.statisticSpeedOverValue)
        // A gauge's value stays hidden until its icon is clicked, then shows a number or "--".
        assertFalse(speedValue.isShown)
        click(main, R.id.statisticSpeedOverIcon)
        assertTrue(speedValue.isShown)
        assertTrue(speedValue.text.matches(Regex("\\d+|--")))

        val prev = main.findViewById<com.google.android.material.chip.Chip>(R.id.statisticPrevMonthButton)
        prev.performClick()
        idle()
        assertTrue(prev.isChecked)
        // The stand-in has one trip a day
        val days = java.util.Calendar.getInstance().apply { add(java.util.Calendar.MONTH, -1) }.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        assertEquals(days.toString(), count.text.toString())
        // Each gauge's figure is the number of its kind among the month's violations
        val violations = viewModel<StatisticViewModel>(main).statisticData.value!!.violations!!
        mapOf("превышение скорости" to R.id.statisticSpeedOverValue, "резкое ускорение" to R.id.statisticSpeedUpValue,
            "резкий поворот" to R.id.statisticTurnValue, "резкое торможение" to R.id.statisticSlowdownValue
        ).forEach { (name, id) ->
            val n = violations.count { it.name == name }
            // Requiring n > 0 ensures each kind occurs, so a gauge that wrongly shows zero cannot
            // pass by matching.
            assertTrue(name, n > 0)
            assertEquals(name, n.toString(), main.findViewById<TextView>(id).text.toString())
        }

        click(main, R.id.statisticRatingView)
        // The rating view opens a dialog whose texts include the info title.
        assertTrue(texts(dialog().window!!.decorView).contains(str(R.string.statistic_info_title)))
    }

    /** Job 5: each screen's onboarding shows once and is marked viewed. */
    @Test
    fun onboardingShowsOnceOnEachScreen() {
        // Preferences are set before login, with the car screen's onboarding already marked
        // viewed.
        prefs.startApp = 2
        prefs.carOnBoard = OnBoardStatus.VIEWED
        val main = loginWithPin()
        // One view reference is read on every screen below, so each screen's onboarding text must
        // appear in this same view.
        val onBoardText = main.findViewById<TextView>(R.id.text_on_board)

        menu(main, R.id.menuHistory)
        // idle(300) after each menu switch gives the onboarding time to appear before its text is
        // read.
        idle(300)
        val steps = app.resources.getStringArray(R.array.on_board_history)
        assertEquals(steps[0], onBoardText.text)
        // Two Next clicks move from step 0 to step 2 of the history array; Done then records the
        // screen as viewed.
        click(main, R.id.button_next_on_board)
        click(main, R.id.button_next_on_board)
        assertEquals(steps[2], onBoardText.text)
        click(main, R.id.button_done_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.historyOnBoard)

        menu(main, R.id.menuStatistic)
        idle(300)
        assertEquals(app.resources.getStringArray(R.array.on_board_statistic)[0], onBoardText.text)
        // Skip also marks the screen viewed, and the statistic count behind it is still filled in.
        click(main, R.id.button_skip_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.statisticOnBoard)
        assertTrue(main.findViewById<TextView>(R.id.statisticCountView).text.matches(Regex("\\d+")))

        menu(main, R.id.menuLocation)
        idle(300)
        assertTrue(onBoardText.isShown)
        click(main, R.id.button_skip_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.mapOnBoard)

        menu(main, R.id.menuHistory)
        idle(300)
        // An onboarding already viewed is not shown again when History opens a second time.
        assertFalse(onBoardText.isShown)
    }
}
