package ru.beltenix.deltaauto

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

import deltaserver.DeltaServer

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler

import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper

import ru.beltenix.deltaauto.ui.auth.AuthActivity
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment

/**
 * Runs the app as a user does: from the launcher activity through the real App and Dagger graph, against the Delta
 * server stand-in at the setting `delta_server_url`. Rx io work runs on one background thread that [idle] waits
 * for, timers on [time], the main thread is Robolectric's looper. [DeviceKeyStore] and [CryptoBiometricPrompt] stand in
 * for the device's key store and fingerprint sensor, [PlayServicesMap] for Play services' map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CryptoBiometricPrompt::class, PlayServicesMap::class])
abstract class AppTestBase {
    lateinit var server: DeltaServer
    val time = TestScheduler()
    private val io = Executors.newSingleThreadExecutor()
    val app: App get() = App.instance
    val prefs get() = app.preferenceStorage

    @Before
    fun startServer() {
        // io and new-thread work share one thread. An empty task submitted there finishes only
        // after everything queued before it, which is what idle waits on.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.from(io) }
        // Timers run on the TestScheduler and fire only when idle advances time.
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // The server listens on the port of the URL the app itself uses.
        server = DeltaServer.start(URI(app.getString(R.string.delta_server_url)).port)
        // Each test starts with no fingerprint enrolled.
        fingerprint(false)
        DeviceKeyStore.install()
    }

    /** Whether the device has a fingerprint enrolled. */
    fun fingerprint(enrolled: Boolean) =
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(enrolled)

    @After
    fun stopServer() {
        server.stop()
        // Interrupts io work still running; the scheduler reset keeps the next test from
        // inheriting these hooks.
        io.shutdownNow()
        RxJavaPlugins.reset()
    }

    /** Lets [millis] pass, then runs the background and main work until both are done. */
    fun idle(millis: Long = 0) {
        // Time moves first, so work its timers start is queued before the draining below.
        time.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
        // Each round lets io work post to the main thread and main work start more io. Chains
        // longer than ten rounds stay pending.
        repeat(10) {
            io.submit {}.get()
            ShadowLooper.idleMainLooper()
        }
    }

    fun launch(): AuthActivity = Robolectric.buildActivity(AuthActivity::class.java).setup().get().also { idle() }

    /** The activity that [from] started, created as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> next(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity
        // Fails with a NullPointerException if [from] started no activity.
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun type(view: View, text: String) {
        (if (view is EditText) view else view.findViewById<EditText>(R.id.inputEditText)).setText(text)
        idle()
    }

    fun loginDemo(): MainActivity {
        val auth = launch()
        click(auth, R.id.demoTextView)
        return next(auth)
    }

    /** Logs in with the login screen; the PIN screen follows. */
    fun login(activity: AuthActivity = launch(), password: String = DeltaServer.INITIAL_PASSWORD): AuthActivity {
        type(activity.findViewById(R.id.usernameInputLayout), DeltaServer.LOGIN)
        type(activity.findViewById(R.id.passwordInputLayout), password)
        click(activity, R.id.loginButton)
        return activity
    }

    fun enterPin(activity: AppCompatActivity, pin: String) {
        type(activity.findViewById(R.id.etPassword), pin)
        // Lets 300 ms of timers pass after each PIN entry.
        idle(300)
    }

    /** Logs in and creates the PIN: the main screen. */
    fun loginWithPin(pin: String = "1234"): MainActivity {
        val auth = login()
        enterPin(auth, pin)
        // The same PIN goes in twice; creating it takes a second entry.
        enterPin(auth, pin)
        return next(auth)
    }

    /** Opens the menu: its view. */
    fun menuView(main: MainActivity): View {
        main.openMenu()
        idle()
        // The menu is looked up by its class's canonical name as the tag.
        return (main.supportFragmentManager.findFragmentByTag(MenuFragment::class.java.canonicalName) as DialogFragment)
            .requireView()
    }

    /** Opens the menu and taps [item]. */
    fun menu(main: MainActivity, item: Int) {
        menuView(main).findViewById<View>(item).performClick()
        idle()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
