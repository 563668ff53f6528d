package ru.beltenix.deltaauto

import android.view.View
import android.widget.TextView

import deltaserver.DeltaServer

import io.reactivex.plugins.RxJavaPlugins

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

import ru.beltenix.deltaauto.ui.auth.AuthActivity
import ru.beltenix.deltaauto.ui.main.MainActivity

/** Auth jobs: log in, demo, create and enter the PIN, fingerprint, "forgot code". Job 1 is in AppStartTest. */
class AuthJobsTest : AppTestBase() {

    /**
     * Fails with a null pointer if no dialog has been shown yet, because getLatestDialog then
     * returns null.
     */
    private fun alert() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun info(auth: AuthActivity) = auth.findViewById<TextView>(R.id.tvInfo).text.toString()

    /**
     * The login form is told apart by its visible demo link. A missing view gives null, which
     * counts as not the login form.
     */
    private fun isLogin(auth: AuthActivity) = auth.findViewById<View>(R.id.demoTextView)?.visibility == View.VISIBLE

    /** Jobs 2 and 4: login stores the token; the PIN, typed twice, is stored and the main screen opens. */
    @Test
    fun loginStoresTokenAndPinOpensMain() {
        val auth = login()
        assertNotNull(prefs.token)
        // After login the info line asks to think up a PIN. After the first entry it asks for the
        // same PIN again.
        assertEquals(app.getString(R.string.think_up_password), info(auth))
        enterPin(auth, "1234")
        assertEquals(app.getString(R.string.enter_password_again), info(auth))
        enterPin(auth, "1234")
        // The PIN is stored only after the second entry matches the first.
        assertEquals("1234", prefs.pinCode)
        next<MainActivity>(auth)
    }

    /** Job 2 rules: an empty field keeps the button disabled; a wrong password marks both fields and shows the error. */
    @Test
    fun loginRejectsEmptyFieldAndWrongPassword() {
        val auth = launch()
        val button = auth.findViewById<View>(R.id.loginButton)
        assertFalse(button.isEnabled)
        // Only the user name is typed, so the button must stay disabled.
        type(auth.findViewById(R.id.usernameInputLayout), DeltaServer.LOGIN)
        assertFalse(button.isEnabled)
        login(auth, "wrong")
        assertNull(prefs.token)
        assertEquals(listOf(app.getString(R.string.pass_is_incorrect)), texts(auth.findViewById<View>(R.id.mTextHint)))
        listOf(R.id.usernameInputLayout, R.id.passwordInputLayout).forEach {
            assertTrue(auth.findViewById<View>(it).findViewById<View>(R.id.inputLayout).isSelected)
        }
        assertFalse(button.isEnabled)
        assertTrue(isLogin(auth))
    }

    /** Job 2 rule: a wrong password answered after the screen was recreated (rotation) leaves the login screen. */
    @Test
    fun loginAnsweredAfterRecreationKeepsLogin() {
        // Built by hand rather than with launch(), so that the same controller can recreate the
        // activity.
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        idle()
        type(controller.get().findViewById(R.id.usernameInputLayout), DeltaServer.LOGIN)
        type(controller.get().findViewById(R.id.passwordInputLayout), "wrong")
        RxJavaPlugins.setIoSchedulerHandler { time } // the answer comes after the recreation
        var crash: Throwable? = null
        // Errors reaching RxJava's global handler are captured instead of thrown, so the test can
        // check that none was delivered.
        RxJavaPlugins.setErrorHandler { crash = it } // on a device it crashes the app
        controller.get().findViewById<View>(R.id.loginButton).performClick()
        // The first activity is destroyed before idle() lets the late answer arrive.
        controller.recreate()
        idle()
        assertNull(crash)
        assertNull(prefs.token)
        assertTrue(isLogin(controller.get()))
    }

    /** Job 3: demo opens the main screen with the demo cars, no PIN. */
    @Test
    fun demoOpensMainWithDemoCars() {
        loginDemo()
        assertTrue(prefs.demoMode)
        assertNull(prefs.pinCode)
        // Demo mode fills the car list with exactly two cars.
        assertEquals(2, prefs.carPrefs.carMap.size)
    }

    /** Job 4 rule: a repeat that differs shows passwords_not_coincide and starts over; nothing is stored. */
    @Test
    fun pinRepeatMismatchStartsOver() {
        val auth = login()
        enterPin(auth, "1234")
        enterPin(auth, "4321")
        assertEquals(app.getString(R.string.passwords_not_coincide), alert())
        // After the mismatch the info line is back at the first step, so the next entry starts a
        // new PIN.
        assertEquals(app.getString(R.string.think_up_password), info(auth))
        assertNull(prefs.pinCode)
    }

    /** Job 5: with a stored token the PIN screen unlocks with the PIN; a wrong one shows incorrect_password. */
    @Test
    fun pinUnlocksMain() {
        loginWithPin()
        val auth = launch()
        enterPin(auth, "0000")
        assertEquals(app.getString(R.string.incorrect_password), alert())
        // A wrong PIN starts no activity.
        assertNull(shadowOf(auth).peekNextStartedActivity())
        enterPin(auth, "1234")
        next<MainActivity>(auth)
    }

    /** Job 5 rule: when the car list can't be loaded after the PIN, the error is shown and the auth screen stays. */
    @Test
    fun carListErrorIsShown() {
        val auth = login()
        // The true flag makes this endpoint fail until it is called again with false.
        server.fail("api/Objects/GetObjectsList", true)
        enterPin(auth, "1234")
        enterPin(auth, "1234")
        assertEquals(app.getString(R.string.error_fragment_car_loading_system_error), alert())
        assertNull(shadowOf(auth).peekNextStartedActivity())
    }

    /**
     * Job 6: with a fingerprint enrolled, the repeated PIN asks for it and the PIN is stored, also encrypted with a key
     * from the Android key store; on the next start the fingerprint decrypts it and unlocks the main screen.
     */
    @Test
    fun fingerprintEnrolsAndUnlocks() {
        fingerprint(true)
        val auth = login()
        enterPin(auth, "1234")
        enterPin(auth, "1234")
        // Until the prompt is answered nothing is stored, not even the plain PIN.
        assertNull(prefs.pinCode)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertEquals("1234", prefs.pinCode)
        assertNotNull(prefs.encodedPin)
        next<MainActivity>(auth)

        val pin = launch()
        assertEquals(app.getString(R.string.enter_password), info(pin))
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle(300)
        next<MainActivity>(pin)
    }

    /** Job 6 rules: a cancelled prompt still stores the PIN without fingerprint; none enrolled, the icon explains. */
    @Test
    fun fingerprintCancelledOrNotEnrolled() {
        fingerprint(true)
        val auth = login()
        enterPin(auth, "1234")
        enterPin(auth, "1234")
        ShadowBiometricPrompt.cancelCurrentSession()
        idle()
        assertEquals("1234", prefs.pinCode)
        // A cancelled prompt leaves only the plain PIN, with no encrypted copy.
        assertNull(prefs.encodedPin)
        next<MainActivity>(auth)

        // Set before launch, so the PIN screen starts with no fingerprint enrolled.
        fingerprint(false)
        val pin = launch()
        assertEquals(View.VISIBLE, pin.findViewById<View>(R.id.tvFingerprint).visibility)
        click(pin, R.id.ivFingerprint)
        assertEquals(app.getString(R.string.how_use_fingerprint), alert())
    }

    /** Job 7: "forgot code" unsubscribes push, logs out and returns to login. */
    @Test
    fun forgotCodeLogsOut() {
        // Set before login, so the push subscriptions are registered under "device".
        prefs.fcmToken = "device"
        loginWithPin()
        assertEquals(setOf("1001", "1002"), server.pushSubscriptions("device"))
        val auth = launch()
        click(auth, R.id.tvForget)
        // Every car subscribed at login is removed, not only the current one.
        assertEquals(emptySet<String>(), server.pushSubscriptions("device"))
        assertNull(prefs.token)
        assertNull(prefs.pinCode)
        assertTrue(isLogin(auth))
    }
}
