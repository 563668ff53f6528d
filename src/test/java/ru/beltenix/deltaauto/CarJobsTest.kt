/*
 * Drives the car, comfort, auto-start, SOS, refill and onboarding screens end to end. The
 * CarTestBase helpers find the fragment currently shown in the nav host, read the server's stored
 * state for car 1001 (sensor values, event log, autorun and comfort JSON) and send touch gestures.
 * Tests log in through AppTestBase, tap a control and call idle so countdowns, polls and reloads
 * finish in virtual time, then check the UI texts and what the server recorded. GpsFusedLocation
 * makes the fused location client answer with Robolectric's last GPS fix, so gps() sets what SOS
 * reads; PostingShadowWebView keeps the payment POST instead of loading it.
 */
package ru.beltenix.deltaauto

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import ru.beltenix.deltaauto.ui.dialogs.NewsDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.car.CarFragment
import ru.beltenix.deltaauto.ui.main.car.CarViewModel
import ru.beltenix.deltaauto.ui.main.comfort.ComfortFragment
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.database.HistoryType
import ru.beltenix.model.response.SensorIcon

/** Helpers for the car, comfort, auto-start, emergency and refill screens. */
@Config(shadows = [GpsFusedLocation::class])
abstract class CarTestBase : AppTestBase() {
    /**
     * The nav host's child fragment manager marks the shown destination as its primary navigation
     * fragment. Both !! make a test fail at once if there is no nav host yet or no destination is
     * shown.
     */
    fun screen(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * ViewModelProvider keyed on the activity returns the instance already stored for it, or
     * creates one. Tests read its LiveData and call its methods directly.
     */
    fun carVm(main: MainActivity) = ViewModelProvider(main).get(CarViewModel::class.java)

    /** The texts of the dialog or bottom panel shown last. */
    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog().let { if (it.isShowing) texts(it.window!!.decorView) else emptyList() }

    /**
     * Reads from the latest dialog even after it was dismissed, so callers must make sure the
     * panel they expect is the one most recently created.
     */
    fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** Taps a car command and lets its countdown run out. */
    fun command(main: MainActivity, id: Int) { click(main, id); idle(1000); idle(1100) }

    /** Taps a row (SettingsValueItem / RefillItemView): their listener sits on the inner mContent. */
    fun row(main: MainActivity, id: Int) { main.findViewById<View>(id).findViewById<View>(R.id.mContent).performClick(); idle(500) }

    /**
     * Returns the row's inner toggle, so a test can tap the switch itself or read its enabled
     * state; row() taps mContent instead.
     */
    fun switch(main: MainActivity, id: Int) = main.findViewById<View>(id).findViewById<View>(R.id.mSwitcher)

    /**
     * Reads only this view's own flag and not its parents', so a view inside a hidden layout still
     * counts as visible.
     */
    fun visible(main: MainActivity, id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The EventTypeId of every Log entry, in stored order. Tests compare exact sequences, and an
     * empty list shows that no command reached the server.
     */
    fun events() = server.state("1001").getAsJsonArray("Log").map { it.asJsonObject.get("EventTypeId").asInt }

    /**
     * Takes the Value of the sensor whose SensorID matches as a string, such as "0" or "1". first
     * throws NoSuchElementException if the car has no such sensor.
     */
    fun sensor(id: Int) = server.state("1001").getAsJsonArray("ObjectSensors").map { it.asJsonObject }
        .first { it.get("SensorID").asInt == id }.get("Value").asString

    /**
     * Gson prints the element as compact JSON, so tests compare whole objects such as
     * {"IsOn":true,"TimeoutEnum":4} as text, and the field order must match the server's stored
     * order.
     */
    fun autorun(key: String) = server.state("1001").getAsJsonObject("Autorun").get(key).toString()

    /**
     * downTime is the current uptime and eventTime lies at ms after it, so the later events of a
     * gesture carry later times and the view measures its speed over that span. x and y are in the
     * view's own coordinates.
     */
    fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f, at: Long = 0) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, x, y, 0))
    }

    /** Drags a wheel picker by [items] rows (slowly, so that it settles without a fling). */
    fun spin(picker: View, items: Int) {
        // One row is taken as a fifth of the inner height, and a negative dy drags upward. For a
        // 500 px picker with 25 px padding at the top and bottom, two rows give -2 * 450 / 5 =
        // -180 px. The product is computed in Int before the division by 5f.
        val dy = -items * (picker.height - picker.paddingTop - picker.paddingBottom) / 5f
        touch(picker, MotionEvent.ACTION_DOWN, 10f, 0f)
        // The move comes 2000 ms after the down, and the up comes 2000 ms after that at the same
        // point. The drag is slow and has no motion at the end, so the release carries no fling
        // speed and the picker only settles.
        touch(picker, MotionEvent.ACTION_MOVE, 10f, dy, 2000)
        touch(picker, MotionEvent.ACTION_UP, 10f, dy, 4000)
        idle()
    }

    /** The phone's GPS fix, as Robolectric's LocationManager reports it. */
    fun gps(latitude: Double, longitude: Double) = shadowOf(app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).also { it.latitude = latitude; it.longitude = longitude })

    /** Whether the SOS screen says the signal was sent. */
    fun signalSent(main: MainActivity) = app.getString(R.string.signal_sended).uppercase() ==
        main.findViewById<TextView>(R.id.carSecurityTextView).text.toString().uppercase()

    /** Holds the SOS circle until its fill completes. */
    fun holdSignal(main: MainActivity) {
        // The finger stays down through both idles: 2500 ms pass in two steps, and background and
        // main work drain after each step, so whatever the first step schedules runs before time
        // moves on. Callers send ACTION_UP themselves.
        touch(main.findViewById(R.id.mSignalButton), MotionEvent.ACTION_DOWN)
        idle(1000); idle(1500)
    }
}

/** Play services' fused location, which can't be reached here: its last location is the phone's last GPS fix. */
@Implements(FusedLocationProviderClient::class)
class GpsFusedLocation {
    /**
     * Robolectric runs this in place of the real client. It wraps LocationManager's last GPS fix
     * in an already completed Task, so the app gets the fix that gps() set, or null if none was
     * simulated.
     */
    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(
        App.instance.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))
}

/** The WebView stand-in that keeps what the page posted. */
@Implements(WebView::class)
class PostingShadowWebView : ShadowWebView() {
    /**
     * URL and body of the last postUrl call, with the body decoded as UTF-8 by Kotlin's
     * String(ByteArray). It is null until the page posts, and a later post overwrites it.
     */
    var posted: Pair<String, String>? = null

    @Implementation
    fun postUrl(url: String, postData: ByteArray) { posted = url to String(postData) }
}

class CarJobsTest : CarTestBase() {

    @Test
    fun carStatusShowsSensorsAddressBadgesAndPanel() {
        val main = loginWithPin()
        assertTrue(texts(main).containsAll(listOf("Kia Rio А123ВС77", "Двигатель заглушен", "На охране", "ул. Примерная, 97 (55.75, 37.62)")))
        assertTrue(main.findViewById<TextView>(R.id.carLocationLastUpdatedTextView).text.isNotEmpty())
        assertTrue(visible(main, R.id.carNeedPaymentView))
        assertFalse(visible(main, R.id.carLowBatteryView) || visible(main, R.id.carEngineErrorView))

        // The sensor changes touch only the server. The location tap makes the car screen load
        // again, and the 2000 ms idle lets the load finish before the badges are read.
        server.setSensor("1001", 20, "1"); server.setSensor("1001", 23, "1")
        click(main, R.id.carLocationImageView); idle(2000)
        assertTrue(visible(main, R.id.carLowBatteryView) && visible(main, R.id.carEngineErrorView))
        assertFalse(visible(main, R.id.carLowFuelView) || visible(main, R.id.carLowLabelView) || visible(main, R.id.carNeedToView))

        // The info button toggles both status panels. The 1000 ms idle lets the work started by
        // the tap finish before visibility is read.
        click(main, R.id.infoImageButton); idle(1000)
        assertTrue(visible(main, R.id.topStatusLayout) && visible(main, R.id.bottomStatusLayout))
        val status = texts(main)
        assertTrue(status.containsAll(listOf("Пробег: 48 214 км", "Аккумулятор: 12.6 В", "Договор: Активен", "Тариф: Стандарт")))
        // Only the label and the /6 ending are fixed, so any score in between passes.
        assertTrue(status.any { it.startsWith("Стиль вождения: ") && it.endsWith("/6") })
        click(main, R.id.infoImageButton); idle(1000)
        assertFalse(visible(main, R.id.topStatusLayout))

        click(main, R.id.carLowBatteryView); idle(500)
        // The badge opens its info as a DialogFragment in the current screen's child fragment
        // manager, not the activity's. single() also asserts that no second dialog is open.
        val info = screen(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(texts(info.dialog!!.window!!.decorView).contains(app.getString(R.string.sensor_info_low_battery)))
    }

    @Test
    fun disarmAndArmFollowSensor13() {
        val main = loginWithPin()
        // After each command call the server has already applied the command, so sensor 13 and the
        // shown texts can be checked right away.
        command(main, R.id.carControlSecurityLayout)
        assertEquals("0", sensor(13))
        assertTrue(texts(main).containsAll(listOf("Снято с охраны", "Закрыть")))
        command(main, R.id.carControlSecurityLayout)
        assertEquals("1", sensor(13))
        assertTrue(texts(main).containsAll(listOf("На охране", "Открыть")))
        assertEquals(listOf(4, 3), events())

        // With sensor 1 raised and the screen reloaded, the same tap fails its precondition: only
        // the conditions error shows, and the log keeps its two entries.
        server.setSensor("1001", 1, "1")
        click(main, R.id.carLocationImageView); idle(2000)
        command(main, R.id.carControlSecurityLayout)
        assertEquals(listOf(app.getString(R.string.error_fragment_car_execution_conditions_stop_security)), dialogTexts())
        assertEquals(listOf(4, 3), events())
    }

    @Test
    fun engineStartsWhenArmedAndStopsWhenStartedRemotely() {
        val main = loginWithPin()
        command(main, R.id.carControlIgnitionLayout)
        assertEquals("1", sensor(1))
        assertTrue(texts(main).containsAll(listOf("Двигатель запущен", "Заглушить")))
        // Another 15000 ms of polling leaves remoteStartStatus true, and the next tap on the same
        // layout then stops the engine.
        idle(15000)
        assertEquals(true, carVm(main).remoteStartStatus.value)
        command(main, R.id.carControlIgnitionLayout)
        assertEquals("0", sensor(1))
        assertTrue(texts(main).containsAll(listOf("Двигатель заглушен", "Запустить")))
        assertEquals(listOf(1, 2), events())
    }

    @Test
    fun searchIsSentAndProgressEnds() {
        val main = loginWithPin()
        // While the search runs, commandTextView shows the search text. After 5000 ms it is
        // hidden, the server has logged 9, and the local history holds a command entry with that
        // id for the full date range queried.
        command(main, R.id.carControlSearchLayout)
        assertEquals(app.getString(R.string.text_fragment_car_command_search), main.findViewById<TextView>(R.id.commandTextView).text)
        idle(5000)
        assertEquals(listOf(9), events())
        assertFalse(visible(main, R.id.commandTextView))
        assertTrue(carVm(main).objectInteractor.getHistoryItemsDb("1001", Date(0), Date(Long.MAX_VALUE / 2),
            listOf(HistoryType.Commands.value)).blockingGet().any { it.customEventId == 9 })
    }

    @Test
    fun serviceModeOnAndOffFollowsSensor15() {
        val main = loginWithPin()
        // Service mode is set up by disarming first and then raising sensor 1, so the log starts
        // with the disarm event before the two service events. Each sensor change needs the
        // location tap and 2000 ms before the next command reads it.
        command(main, R.id.carControlSecurityLayout)
        server.setSensor("1001", 1, "1")
        click(main, R.id.carLocationImageView); idle(2000)
        command(main, R.id.carControlServiceLayout)
        assertEquals("1", sensor(15))
        assertEquals(true, carVm(main).serviceStatus.value)
        server.setSensor("1001", 1, "0")
        click(main, R.id.carLocationImageView); idle(2000)
        command(main, R.id.carControlServiceLayout)
        assertEquals("0", sensor(15))
        assertTrue(texts(main).contains("Сервис выкл."))
        assertEquals(listOf(4, 7, 8), events())
    }

    @Test
    fun chosenSensorCircleIsKeptAndShown() {
        val main = loginWithPin()
        // The chooser places its options as children of containerView. The mileage option is found
        // by its only text and tapped with a down and an up 10 ms apart, one pixel inside its
        // top-left corner, in container coordinates.
        click(main, R.id.carFirstSensorLayout); idle(500)
        val chooser = screen(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val container = chooser.requireView().findViewById<FrameLayout>(R.id.containerView)
        val mileage = (0 until container.childCount).map { container.getChildAt(it) }.first { texts(it) == listOf("Пробег") }
        touch(container, MotionEvent.ACTION_DOWN, mileage.x + 1, mileage.y + 1)
        touch(container, MotionEvent.ACTION_UP, mileage.x + 1, mileage.y + 1, 10)
        idle(500)
        // The choice is saved in prefs, and the first sensor circle shows the mileage line at
        // once.
        assertEquals(SensorIcon.MILEAGE, prefs.firstSensor)
        assertEquals("Пробег: 48 214 км", main.findViewById<TextView>(R.id.carFirstSensorTextView).text.toString())
    }

    /** Recreated (rotation), the sensor info keeps its text; the sensor chooser and the news popup close. */
    @Test
    fun carDialogsAfterRecreation() {
        val auth = login()
        enterPin(auth, "1234")
        enterPin(auth, "1234")
        // The controller is kept so the activity can be recreated. It is built from the intent the
        // auth screen started, exactly as next() would build it.
        val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(auth).nextStartedActivity).setup()
        idle()
        click(controller.get(), R.id.carNeedPaymentView); idle(500)
        click(controller.get(), R.id.carFirstSensorLayout); idle(500)
        // Before recreation both the payment info and the sensor chooser are open as dialogs of
        // the car screen.
        assertEquals(2, screen(controller.get()).childFragmentManager.fragments.filterIsInstance<DialogFragment>().size)
        controller.recreate()
        idle(500)
        val main = controller.get()
        // After recreation single() fails if the chooser came back: only the info dialog returns,
        // with its text.
        val info = screen(main).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(texts(info.dialog!!.window!!.decorView).contains(app.getString(R.string.sensor_info_need_payment)))
        assertEquals(emptyList<NewsDialog>(), main.supportFragmentManager.fragments.filterIsInstance<NewsDialog>())
    }

    @Test
    fun comfortLoadsTogglesAndSaves() {
        val main = loginWithPin()
        // The comfort screen is reached from the heating row of the auto-start options.
        menu(main, R.id.menuAutoStart)
        idle(1000)
        row(main, R.id.mSettingTermParam)
        val comfort = (screen(main) as ComfortFragment).viewModel
        assertEquals(true, comfort.termFrontLeftSeat.value)
        // Tapping the left seat's ventilation turns that seat's heating off and its ventilation
        // on. Tapping the front glass then turns glass heating on and the seat's ventilation off
        // again.
        click(main, R.id.frontVentLeftSeatView)
        assertEquals(listOf(false, true), listOf(comfort.termFrontLeftSeat.value, comfort.ventilationFrontLeftSeat.value))
        click(main, R.id.frontGlassView)
        assertEquals(listOf(true, false), listOf(comfort.termFrontGlass.value, comfort.ventilationFrontLeftSeat.value))
        click(main, R.id.saveButton)
        val saved = server.state("1001").getAsJsonObject("Comfort")
        // The whole winter object is compared as text, so field order matters: only FrontGlass is
        // true. The summer Seat1 is false, so the ventilation state was not saved either.
        assertEquals("""{"Seat1":false,"Seat2":false,"Seat3":false,"Seat4":false,"Mirrors":false,"BackGlass":false,"FrontGlass":true,"Additional":false,"SteeringWheel":false}""",
            saved.get("SettingsHeatingWinter").toString())
        assertEquals("false", saved.getAsJsonObject("SettingsSummer").get("Seat1").toString())
        // After 5000 ms the screen shows the saved state. The save button is INVISIBLE, which
        // keeps its space in the layout.
        idle(5000)
        assertEquals(listOf(true, false), listOf(comfort.termFrontGlass.value, comfort.termFrontLeftSeat.value))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.saveButton).visibility)
    }

    @Test
    fun autoStartSettingsAreSentAndShown() {
        val main = loginWithPin()
        menu(main, R.id.menuAutoStart)
        idle(1000)
        assertTrue(texts(main).containsAll(listOf("10 минут", "Пн, Вт, Ср, Чт, Пт", "ниже 11.0 В", "Подогрев")))

        // Applying the timeout panel without a change keeps 10 minutes. Spinning two rows then
        // sends TimeoutEnum 4 and shows 20 minutes.
        row(main, R.id.mSettingTimeout)
        dialogView(R.id.applyButton).performClick(); idle(500)
        assertTrue(texts(main).contains("10 минут"))
        row(main, R.id.mSettingTimeout)
        spin(dialogView(R.id.valuePick), 2)
        dialogView(R.id.applyButton).performClick(); idle(500)
        assertEquals("""{"IsOn":true,"TimeoutEnum":4}""", autorun("SettingsOffTimeout"))
        assertTrue(texts(main).contains("20 минут"))

        row(main, R.id.mSettingOnDay)
        // Ticking Saturday adds 6 to the weekdays 1 to 5 in the sent schedule, and Saturday is
        // added to the shown list.
        dialogView(R.id.checkSat).performClick()
        dialogView(R.id.applyButton).performClick(); idle(500)
        assertTrue(autorun("SettingsOnDays1").contains(""""Days":[1,2,3,4,5,6]"""))
        assertTrue(texts(main).contains("Пн, Вт, Ср, Чт, Пт, Сб"))

        // Turning on the switch alone sends VoltageEnum 1, and one row on the picker sends 2. The
        // shown text uses voltage_enum[1], so the array index is the enum minus one.
        switch(main, R.id.mSettingVoltageIsOn).performClick(); idle(1000)
        assertEquals("""{"IsOn":true,"VoltageEnum":1}""", autorun("SettingsOnVoltage"))
        row(main, R.id.mSettingVoltage)
        spin(dialogView(R.id.valuePick), 1)
        dialogView(R.id.applyButton).performClick(); idle(500)
        assertEquals("""{"IsOn":true,"VoltageEnum":2}""", autorun("SettingsOnVoltage"))
        assertTrue(texts(main).contains(app.getString(R.string.text_fragment_auto_start_options_voltage_value,
            app.resources.getStringArray(R.array.voltage_enum)[1])))

        row(main, R.id.mSettingTermParam)
        assertTrue(screen(main) is ComfortFragment)
    }

    @Test
    fun autoStartSwitchesAreDisabledInDemo() {
        val main = loginDemo()
        menu(main, R.id.menuAutoStart)
        idle(1000)
        // In demo mode both auto-start switches are disabled.
        assertFalse(switch(main, R.id.mSettingOnDaysIsOn).isEnabled)
        assertFalse(switch(main, R.id.mSettingVoltageIsOn).isEnabled)
    }

    @Test
    fun sosIsSentAndRecordedAndCallDialsOperator() {
        // Both permissions are granted up front so that neither SOS nor the call button has to
        // ask. gps() sets the fix that GpsFusedLocation hands to the app.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION)
        gps(55.7512, 37.6184)
        val main = loginWithPin()
        menu(main, R.id.menuEmergency)
        idle(1000)
        holdSignal(main)
        assertTrue(signalSent(main))
        // The server's last Log entry names the signal with the fix rounded to five decimals. The
        // local history also gains a command entry with id 10.
        assertEquals("Сигнал SOS (55.75120, 37.61840)", server.state("1001").getAsJsonArray("Log").last().asJsonObject.get("EventName").asString)
        assertTrue(carVm(main).objectInteractor.getHistoryItemsDb("1001", Date(0), Date(Long.MAX_VALUE / 2),
            listOf(HistoryType.Commands.value)).blockingGet().any { it.customEventId == 10 })
        touch(main.findViewById(R.id.mSignalButton), MotionEvent.ACTION_UP)

        // The call button starts ACTION_CALL with the operator's number directly, not a dialer
        // screen.
        click(main, R.id.mCallButton)
        val call = shadowOf(main).nextStartedActivity
        assertEquals("android.intent.action.CALL" to "tel:+7(555)010-00-00", call.action to call.data.toString())
    }

    @Test
    @Config(shadows = [PostingShadowWebView::class])
    fun refillOverviewCardAmountAndPaymentPage() {
        val main = loginWithPin()
        menu(main, R.id.menuRefill)
        idle(1000)
        assertTrue(texts(main).containsAll(listOf("DA-1001", "350.5₽", "639.5₽")))
        // Opening the card row fills in 639.5 and enables pay. Typing 0 disables it, and 500 lets
        // the payment go ahead.
        row(main, R.id.refillCardView)
        val pay = main.findViewById<View>(R.id.refillPayButton)
        assertTrue(texts(main).contains("639.5") && pay.isEnabled)
        type(main.findViewById(R.id.refillAmountView), "0")
        assertFalse(pay.isEnabled)
        type(main.findViewById(R.id.refillAmountView), "500")
        click(main, R.id.refillPayButton)
        // The test config installs PostingShadowWebView as the WebView's shadow, so posted holds
        // the form the pay button sent: card number, amount and return code, form-encoded.
        val web = Shadow.extract<PostingShadowWebView>(main.findViewById<WebView>(R.id.refillWebView))
        assertEquals("https://lk.refill.example/payments/" to "number=DA-1001&amount=500&return_to=2", web.posted)
    }

    @Test
    fun onboardingShowsOnceStepsAndIsMarkedViewed() {
        // The main screen is reached a second time, through the PIN unlock, before the onboarding
        // text is checked.
        loginWithPin()
        val auth = launch()
        enterPin(auth, "1234")
        val main: MainActivity = next(auth)
        idle(1000)
        val text = main.findViewById<TextView>(R.id.text_on_board)
        val steps = app.resources.getStringArray(R.array.on_board_main)
        assertEquals(steps[0], text.text)
        click(main, R.id.button_next_on_board)
        assertEquals(steps[1], text.text)
        val board = main.findViewById<View>(R.id.onBoarding)
        // A swipe of 300 px to the right over 40 ms goes back one step, from the second text to
        // the first.
        touch(board, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(board, MotionEvent.ACTION_MOVE, 250f, 300f, 20)
        touch(board, MotionEvent.ACTION_UP, 400f, 300f, 40)
        idle()
        assertEquals(steps[0], text.text)
        // Three more taps reach the fourth step, where done shows and next is hidden.
        repeat(3) { click(main, R.id.button_next_on_board) }
        assertEquals(steps[3], text.text)
        assertTrue(visible(main, R.id.button_done_on_board) && !visible(main, R.id.button_next_on_board))
        click(main, R.id.button_done_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.carOnBoard)
        assertFalse(visible(main, R.id.onBoarding))

        // The emergency screen has its own two-step onboarding, marked VIEWED separately.
        menu(main, R.id.menuEmergency)

        idle(1000)
        val sos = app.resources.getStringArray(R.array.on_board_emergency)
        assertEquals(sos[0], text.text)
        click(main, R.id.button_next_on_board)
        assertEquals(sos[1], text.text)
        click(main, R.id.button_done_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.emergencyOnBoard)
        // Back on the car screen the onboarding stays hidden, because its status is VIEWED.
        menu(main, R.id.menuCar)
        idle(1000)
        assertFalse(visible(main, R.id.onBoarding))
    }
}
