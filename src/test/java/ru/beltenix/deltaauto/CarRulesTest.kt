/*
 * Checks the rules around car commands and settings: preconditions that block a command, polling a
 * command's result until the expected sensor value or a deadline, sensor polling after commands,
 * SOS without network, GPS fix or a full hold, retry after comfort errors, and converting the
 * auto-start time between local time and UTC. Sensors are changed on the server and the car screen
 * reloads through the location icon. An empty server log shows that nothing was sent. The time
 * zone tests set the JVM default zone and restore it in finally.
 */
package ru.beltenix.deltaauto

import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsFragment
import ru.beltenix.deltaauto.ui.main.car.CarViewModel
import ru.beltenix.deltaauto.ui.main.comfort.ComfortFragment
import ru.beltenix.deltaauto.ui.view.DeltaCircleLargeView
import ru.beltenix.deltaauto.ui.view.SlideUpNotification
import ru.beltenix.model.request.ObjectCommand
import ru.beltenix.model.request.getExpectedResult

class CarRulesTest : CarTestBase() {

    /**
     * The string is looked up by name at run time. A misspelt name gives id 0, and getString then
     * throws Resources.NotFoundException. The list form matches dialogTexts().
     */
    private fun conditionsError(name: String) =
        listOf(app.getString(app.resources.getIdentifier("error_fragment_car_execution_conditions_$name", "string", app.packageName)))

    @Test
    fun failedPreconditionsShowTheirTextAndSendNothing() {
        val main = loginWithPin()
        // Changes sensors on the server and then reloads the screen, so the next command checks
        // its precondition against the new values.
        fun sensors(vararg values: Pair<Int, String>) {
            values.forEach { server.setSensor("1001", it.first, it.second) }
            click(main, R.id.carLocationImageView); idle(2000)
        }
        // Each step sets sensors so that the next command's precondition fails, and each shows its
        // own conditions error. Across all five attempts the log stays empty.
        command(main, R.id.carControlServiceLayout)
        assertEquals(conditionsError("start_service"), dialogTexts())
        sensors(1 to "1")
        command(main, R.id.carControlIgnitionLayout)
        assertEquals(conditionsError("stop_engine"), dialogTexts())
        sensors(1 to "0", 13 to "0", 15 to "1")
        command(main, R.id.carControlSecurityLayout)
        assertEquals(conditionsError("start_security"), dialogTexts())
        command(main, R.id.carControlIgnitionLayout)
        assertEquals(conditionsError("start_engine"), dialogTexts())
        sensors(1 to "1")
        command(main, R.id.carControlServiceLayout)
        assertEquals(conditionsError("stop_service"), dialogTexts())
        assertEquals(emptyList<Int>(), events())
    }

    @Test
    fun commandResultIsPolledUntilTheSensorOrTheTimeout() {
        val main = loginWithPin()
        val vm = carVm(main)
        val expect = getExpectedResult(ObjectCommand.STOP_SECURITY)!!
        var result = ""
        // The deadline is a minute ahead and the expected result is that of STOP_SECURITY. After
        // 4000 ms sensor 13 still differs, so neither callback has run. Once the server has 0, the
        // next poll within 2000 ms reports ok.
        vm.checkCommandResult(ObjectCommand.STOP_SECURITY, "1001",
            CarViewModel.CmdSettings(Date(System.currentTimeMillis() + 60_000), { result = "ok" }, { result = "timeout" }), expect)
        idle(4000)
        assertEquals("", result)
        server.setSensor("1001", 13, "0")
        idle(2000)
        assertEquals("ok", result)

        // Date(0) is already past and the expected result does not match, so one idle is enough to
        // reach the timeout callback.
        vm.checkCommandResult(ObjectCommand.STOP_SECURITY, "1001",
            CarViewModel.CmdSettings(Date(0), { result = "ok" }, { result = "timeout" }), getExpectedResult(ObjectCommand.START_SECURITY)!!)
        idle()
        assertEquals("timeout", result)
    }

    /** After a command, sent or not, the sensors are polled again once an interval; a failed send says so. */
    @Test
    fun sensorsArePolledOnceAnIntervalAfterACommand() {
        val main = loginWithPin()
        command(main, R.id.carControlSecurityLayout)
        var polls = 0
        // observeForever delivers the current value at once, and each sensor load sets mileage
        // again. So 2 means the first delivery plus exactly one poll within 16000 ms.
        carVm(main).mileage.observeForever { polls++ }
        idle(16000)
        assertEquals(2, polls)

        // With ExecCommand failing, the send error shows and polling still goes on: one more load
        // within the next 16000 ms gives 3.
        server.fail("api/Objects/ExecCommand", true)
        command(main, R.id.carControlSecurityLayout)
        assertEquals(listOf(app.getString(R.string.error_fragment_car_execution_command_send)), dialogTexts())
        idle(16000)
        assertEquals(3, polls)
    }

    /** Without network the car screen and SOS say so; SOS without a GPS fix says that. */
    @Test
    fun noNetworkOrLocationStopsLoadingAndSos() {
        val main = loginWithPin()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The real network info is kept so it can be restored later. With no active network, the
        // reload shows the network error on the car screen.
        val connected = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        click(main, R.id.carLocationImageView); idle(2000)
        assertTrue(texts(main).contains(app.getString(R.string.error_fragment_car_network_error)))

        menu(main, R.id.menuEmergency)
        holdSignal(main)
        assertEquals(listOf(app.getString(R.string.sosNoNetwork)), dialogTexts())
        // Told again while it shows: the notification stays visible
        touch(main.findViewById(R.id.mSignalButton), MotionEvent.ACTION_UP)
        holdSignal(main)
        // generateSequence climbs parents until one is not a View. first throws if no
        // SlideUpNotification encloses mContent, and an alpha of 1 means the repeated notice left
        // it fully shown.
        assertEquals(1f, generateSequence(dialogView(R.id.mContent)) { it.parent as? View }.first { it is SlideUpNotification }.alpha)
        ShadowDialog.getLatestDialog().dismiss()
        touch(main.findViewById(R.id.mSignalButton), MotionEvent.ACTION_UP)
        // With the network back and no GPS fix simulated, SOS reports that it has no location.
        // Neither attempt reached the server log.
        shadowOf(connectivity).setActiveNetworkInfo(connected)
        holdSignal(main)
        assertEquals(listOf(app.getString(R.string.sosNoLocation)), dialogTexts())
        assertEquals(emptyList<Int>(), events())
    }

    /** In demo the SOS needs no location; a short tap sends nothing and the circle is idle again. */
    @Test
    fun sosInDemoNeedsNoLocation() {
        val demo = loginDemo()
        menu(demo, R.id.menuEmergency)
        touch(demo.findViewById(R.id.mSignalButton), MotionEvent.ACTION_DOWN)
        // The press is released after 100 ms, before the hold completes: nothing is sent and the
        // circle returns to idle.
        touch(demo.findViewById(R.id.mSignalButton), MotionEvent.ACTION_UP, at = 100)
        idle(1000)
        assertFalse(signalSent(demo))
        assertTrue(demo.findViewById<DeltaCircleLargeView>(R.id.circleView).isIdle)
        // In demo mode a full hold sends even though no GPS fix exists.
        holdSignal(demo)
        assertTrue(signalSent(demo))
    }

    @Test
    fun comfortLoadAndSaveErrorsOfferRetry() {
        val main = loginWithPin()
        menu(main, R.id.menuAutoStart)
        // A failed load shows the error with a retry button. Once the failure is cleared, retry
        // loads the comfort data.
        server.fail("api/Objects/GetComfort", true)
        row(main, R.id.mSettingTermParam)
        assertTrue(dialogTexts().contains(app.getString(R.string.error_fragment_car_loading_system_error)))
        server.fail("api/Objects/GetComfort", false)
        dialogView(R.id.retryButton).performClick(); idle()
        val comfort = (screen(main) as ComfortFragment).viewModel
        assertEquals(true, comfort.termFrontLeftSeat.value)

        // The wheel is toggled and saved while SetComfort fails, so the server keeps false. After
        // the failure is cleared, retry sends the change.
        click(main, R.id.wheelView)
        server.fail("api/Objects/SetComfort", true)
        click(main, R.id.saveButton)
        assertTrue(dialogTexts().contains(app.getString(R.string.text_fragment_auto_start_options_send_error)))
        assertFalse(server.state("1001").getAsJsonObject("Comfort").getAsJsonObject("SettingsHeatingWinter").get("SteeringWheel").asBoolean)
        server.fail("api/Objects/SetComfort", false)
        dialogView(R.id.retryButton).performClick(); idle()
        assertTrue(server.state("1001").getAsJsonObject("Comfort").getAsJsonObject("SettingsHeatingWinter").get("SteeringWheel").asBoolean)
    }

    @Test
    fun scheduleTimeIsShownLocalAndSentInUtc() {
        val zone = TimeZone.getDefault()
        // Europe/Moscow has a fixed UTC+3 offset, so the stored 07:30 UTC shows as 10:30. Two rows
        // on the hour picker give 12:30 local, which is sent as 12 - 3 = Hour 9.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"))
        try {
            val main = loginWithPin()
            menu(main, R.id.menuAutoStart)
            assertTrue(texts(main).contains("10:30"))
            row(main, R.id.mSettingOnDayTime)
            spin(dialogView(R.id.hourPick), 2)
            dialogView(R.id.applyButton).performClick(); idle(500)
            assertTrue(texts(main).contains("12:30"))
            assertTrue(autorun("SettingsOnDays1").contains(""""Hour":9,"Minute":30"""))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** In summer time the schedule is shown local and sent in UTC, across midnight both ways. */
    @Test
    fun scheduleTimeWrapsMidnightInSummerTime() {
        val zone = TimeZone.getDefault()
        // Whatever the date, one of them keeps summer time: UTC+2 or UTC+11
        val berlin = TimeZone.getTimeZone("Europe/Berlin").inDaylightTime(Date())
        // Berlin in summer is UTC+2 and shows the stored 07:30 UTC as 09:30; Sydney is UTC+11 and
        // shows 18:30. Setting 01:30 local sends 23:30 or 14:30 UTC of the day before. After a
        // reload it shows 01:30 again.
        TimeZone.setDefault(TimeZone.getTimeZone(if (berlin) "Europe/Berlin" else "Australia/Sydney"))
        try {
            val main = loginWithPin()
            menu(main, R.id.menuAutoStart)
            assertTrue(texts(main).contains(if (berlin) "09:30" else "18:30"))
            (screen(main) as AutoStartOptionsFragment).viewModel.setOnDaysTime(1, 30)
            idle()
            assertTrue(autorun("SettingsOnDays1").contains(""""Hour":${if (berlin) 23 else 14},"Minute":30"""))
            // A new PIN unlock reloads the settings from the server, so the time shown afterwards
            // comes from what was sent.
            val auth = launch()
            enterPin(auth, "1234")
            val again: MainActivity = next(auth)
            menu(again, R.id.menuAutoStart)
            assertTrue(texts(again).contains("01:30"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
