package ru.beltenix.deltaauto

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.util.Base64
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.messaging.RemoteMessage

import java.io.ByteArrayOutputStream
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

import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.database.NewsItem
import ru.beltenix.deltaauto.ui.auth.AuthActivity
import ru.beltenix.deltaauto.ui.dialogs.NewsDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsListAdapter
import ru.beltenix.deltaauto.ui.view.CarIconButton
import ru.beltenix.deltaauto.ui.view.DeltaChipButton

/** Main screen jobs: car list, menu, switch car, quit, account inactive, news, settings, onboarding, push. */
class MainJobsTest : AppTestBase() {

    /**
     * Must match the names the server gives cars 1001 and 1002, Cyrillic plate letters included.
     */
    private val kia = "Kia Rio А123ВС77"
    private val lada = "Lada Vesta М456ОР199"

    /**
     * The resource entry name, so asserts compare against names such as "refillMainFragment".
     */
    private fun destination(main: MainActivity) =
        main.resources.getResourceEntryName(main.findNavController(R.id.navHostFragment).currentDestination!!.id)

    /**
     * The nav host's primary navigation fragment is the screen on top.
     */
    private fun screen(main: MainActivity): View = main.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView()


    /** The showing dialog that holds [id]. */
    private fun dialog(id: Int): View = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
        .window!!.decorView

    /** Logs in, creates the PIN and closes the news popup, as a user does. */
    private fun loginMain(): MainActivity = loginWithPin().also {
        // Each step may be null: the popup shows only once per news item, so later logins find
        // none.
        newsDialog(it)?.requireView()?.findViewById<View>(R.id.newsCloseButton)?.performClick()
        idle()
    }

    /**
     * Depth-first, root first, so the list follows on-screen order within each parent.
     */
    private fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    private inline fun <reified V : View> views(root: View): List<V> = all(root).filterIsInstance<V>()

    /**
     * Idles after the click so posted work and navigation finish before the caller asserts.
     */
    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }

    /** The switch of a settings item, tapped; the item reports it after its animation. */
    private fun toggle(settings: View, id: Int) {
        // The click goes to the inner switcher; the item itself ignores it.
        settings.findViewById<View>(id).findViewById<View>(R.id.mPlainSwitcher).performClick()
        idle(1000)
    }

    /**
     * NewsDialog is shown under its canonical class name as tag.
     */
    private fun newsDialog(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag(NewsDialog::class.java.canonicalName) as DialogFragment?

    /** The titles the news list shows. */
    private fun titles(list: View) = list.findViewById<RecyclerView>(R.id.itemsView).let {
        // A RecyclerView creates no rows until laid out; 5000 tall leaves room for every row of a
        // tab.
        it.measure(0, 0)
        it.layout(0, 0, 1080, 5000)
        views<TextView>(it).filter { v -> v.id == R.id.newsTitleView }.map { v -> v.text.toString() }
    }

    /**
     * An empty list means no count is shown.
     */
    private fun badge(list: View, id: Int) = texts(list.findViewById<DeltaChipButton>(id).findViewById<View>(R.id.chipBadge))

    /** Job 8: the main screen opens with the chosen car and the car list is saved. */
    @Test
    fun mainOpensWithChosenCar() {
        val main = loginWithPin()
        assertEquals(kia, main.findViewById<TextView>(R.id.carNameTextView).text.toString())
        // Saved in server order, and the first car is the chosen one.
        assertEquals(listOf("1001", "1002"), prefs.carPrefs.idList)
        assertEquals("1001", prefs.carPrefs.chosenCarId)
    }

    /** Job 9: each menu entry opens its screen; the car chooser and quit open their panels. */
    @Test
    fun menuOpensEachScreen() {
        // A demo login is enough to reach every screen.
        val main = loginDemo()
        mapOf(
            R.id.menuSettings to R.id.settingsFragment, R.id.menuAutoStart to R.id.autoStartOptionsFragment,
            R.id.menuRefill to R.id.refillMainFragment, R.id.menuHistory to R.id.historyFragment,
            R.id.menuLocation to R.id.locationFragment,
            R.id.menuStatistic to R.id.statisticFragment, R.id.menuNews to R.id.newsActionsFragment,
            R.id.menuSupport to R.id.emergencyFragment,
            R.id.menuEmergency to R.id.emergencyFragment, R.id.menuCar to R.id.carFragment
        ).forEach { (item, screen) ->
            menu(main, item)
            assertEquals(main.resources.getResourceEntryName(screen), destination(main))
        }
        menu(main, R.id.menuChangeCar)
        // One button per car.
        assertEquals(2, views<CarIconButton>(dialog(R.id.mContent)).size)
        menu(main, R.id.menuQuit)
        assertTrue(dialog(R.id.mQuitButton).findViewById<View>(R.id.mQuitButton).isShown)
    }

    /** Job 10: the chooser lists the cars; the one chosen is the car of the car screen, the menu and the prefs. */
    @Test
    fun switchCar() {
        val main = loginWithPin()
        menu(main, R.id.menuChangeCar)
        val buttons = views<CarIconButton>(dialog(R.id.mContent))
        assertEquals(listOf(kia, lada), buttons.map { it.data!!.name })
        tap(buttons[1], R.id.mButton)
        assertEquals("1002", prefs.carPrefs.chosenCarId)
        assertEquals(lada, main.findViewById<TextView>(R.id.carNameTextView).text.toString())
        assertEquals(lada, menuView(main).findViewById<TextView>(R.id.menuCarName).text.toString())
    }

    /** Job 11: quit unsubscribes push, logs out and returns to login. */
    @Test
    fun quitLogsOut() {
        // Set before login so that login subscribes this token and quit has something to remove.
        prefs.fcmToken = "device"
        val main = loginWithPin()
        menu(main, R.id.menuQuit)
        tap(dialog(R.id.mQuitButton), R.id.mQuitButton)
        assertNull(prefs.token)
        assertEquals(emptySet<String>(), server.pushSubscriptions("device"))
        val auth = next<AuthActivity>(main)
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.demoTextView).visibility)
    }

    /** Job 12: a suspended contract shows the dialog; "pay" opens the refill screen. */
    @Test
    fun inactiveAccountDialogOpensPay() {
        // Set before login: the dialog appears as the main screen starts.
        server.setContractActive("1001", false)
        val main = loginWithPin()
        tap(dialog(R.id.btn_pay), R.id.btn_pay)
        assertEquals("refillMainFragment", destination(main))
    }

    /**
     * Job 12 rules: with two cars the second button chooses another car; with an active contract the pay info says
     * payment is due and the car screen shows the badge.
     */
    @Test
    fun inactiveAccountChangeCarAndPaymentDue() {
        server.setContractActive("1001", false)
        val main = loginWithPin()
        // The second button of the inactive-account dialog opens the car chooser when there are
        // two cars.
        tap(dialog(R.id.btn_exit_or_change), R.id.btn_exit_or_change)
        val cars = views<CarIconButton>(dialog(R.id.mContent))
        assertEquals(2, cars.size)
        tap(cars[1], R.id.mButton)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.carNeedPaymentView).visibility)
        assertTrue(main.mainViewModel.payInfo.value!!.recomended > 0f)
    }

    /** Job 12 rule: with one car the second button offers to quit and opens the quit chooser. */
    @Test
    fun inactiveAccountWithOneCarOffersQuit() {
        // The car is removed before login so only one car is loaded.
        server.removeCar("1002")
        server.setContractActive("1001", false)
        loginWithPin()
        val quit = dialog(R.id.btn_exit_or_change)
        // Matched exactly, capitals included.
        assertEquals("ВЫЙТИ ИЗ ПРИЛОЖЕНИЯ", texts(quit.findViewById<View>(R.id.btn_exit_or_change)).single())
        tap(quit, R.id.btn_exit_or_change)
        tap(dialog(R.id.mQuitButton), R.id.mQuitButton)
        assertNull(prefs.token)
    }

    /** Job 13: news is stored, the menu counts the unread, the news marked for start pops up once. */
    @Test
    fun newsSyncBadgeAndPopupOnce() {
        val main = loginWithPin()
        // The title is the second text of the dialog.
        assertEquals("Зимний автозапуск со скидкой", texts(newsDialog(main)!!.requireView()).getOrNull(1))
        assertEquals("2", menuView(main).findViewById<TextView>(R.id.menuNewsCount).text.toString())
        // A new MainActivity on the same prefs: the popup must not return.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        assertNull(newsDialog(again))
    }

    /** Jobs 14 and 15: the tabs show their items and unread counts; opening an unread item confirms and clears it. */
    @Test
    fun newsListAndDetail() {
        val main = loginWithPin()
        menu(main, R.id.menuNews)
        val list = screen(main)
        // The news tab is selected first.
        assertEquals(listOf("Новая версия приложения"), titles(list))
        assertEquals(listOf("1"), badge(list, R.id.newsButton))
        assertEquals(emptyList<String>(), badge(list, R.id.actionsButton))
        tap(list, R.id.actionsButton)
        assertEquals(listOf("Зимний автозапуск со скидкой"), titles(list))
        tap(list, R.id.dealerButton)
        assertEquals(listOf("Бесплатная диагностика"), titles(list))

        tap(list, R.id.newsButton)
        // Lays the list out again after the tab switch so row 0 exists to click.
        titles(list)
        list.findViewById<RecyclerView>(R.id.itemsView).getChildAt(0).performClick()
        idle()
        assertEquals("newsDetailFragment", destination(main))
        assertTrue(texts(screen(main)).containsAll(listOf(app.getString(R.string.fragment_news_detail_news_title), "Новая версия приложения")))
        // Opening an unread item confirms it to the server.
        assertTrue(server.newsConfirmed("1001", "n1"))
        // The unread count drops from 2 to 1.
        assertEquals("1", menuView(main).findViewById<TextView>(R.id.menuNewsCount).text.toString())
    }

    /** A news row shown again for an item without a picture shows none. */
    @Test
    fun newsRowWithoutPictureShowsNone() {
        // A real 4×2 image, so the first bind has something to decode.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val item = NewsItem("n", "1001", 0, 0, "Новость", "", "", "", "", "2024-01-01T00:00:00Z", "", true, false)
        val adapter = NewsActionsListAdapter {}
        adapter.items(listOf(item.copy(image = "data:image/jpeg;base64," + Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)), item))
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), 0)
        val image = holder.itemView.findViewById<ImageView>(R.id.newsImageView)
        // The same holder is bound with a picture and then without one, the way a recycled row is.
        adapter.onBindViewHolder(holder, 0)
        assertNotNull(image.drawable)
        adapter.onBindViewHolder(holder, 1)
        assertNull(image.drawable)
        // The picture's height is put back to wrap_content once the picture is gone.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.layoutParams.height)
    }

    /** Job 16: push off unsubscribes every car, push on subscribes them again. */
    @Test
    fun settingsPushOnOff() {
        prefs.fcmToken = "device"
        val main = loginWithPin()
        menu(main, R.id.menuSettings)
        // Off first: every car is subscribed after login.
        toggle(screen(main), R.id.mSettingPushMode)
        assertFalse(prefs.pushEnabled)
        assertEquals(emptySet<String>(), server.pushSubscriptions("device"))
        toggle(screen(main), R.id.mSettingPushMode)
        assertEquals(setOf("1001", "1002"), server.pushSubscriptions("device"))
    }

    /** Job 16: fingerprint off forgets the encoded PIN, on encrypts it again; dark mode switches and is kept. */
    @Test
    fun settingsFingerprintAndDarkMode() {
        // AppCompat keeps the activities of earlier tests in a static list and would recreate them all on a switch
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // The news popup is closed first so the settings switches are the only thing on screen.
        val main = loginMain()
        // Set directly so turning fingerprint off has a PIN to forget.
        prefs.encodedPin = "encoded"
        menu(main, R.id.menuSettings)
        toggle(screen(main), R.id.mSettingTouchId)
        assertFalse(prefs.touchId)
        assertNull(prefs.encodedPin)
        // A sensor with an enrolled fingerprint is needed before the switch is turned back on.
        fingerprint(true)
        toggle(screen(main), R.id.mSettingTouchId)
        // CryptoBiometricPrompt hands the cipher back, so the PIN gets encrypted again.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertTrue(prefs.touchId)
        assertNotNull(prefs.encodedPin)
        toggle(screen(main), R.id.mSettingDarkMode)
        assertFalse(prefs.nightMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES) // static: the next test's App starts in it
    }

    /** Job 16: the car icon chooser saves the icon and the settings show it. */
    @Test
    fun settingsCarIcon() {
        val main = loginWithPin()
        menu(main, R.id.menuSettings)
        tap(screen(main).findViewById(R.id.mSettingCarIconChooser), R.id.mContent)
        // The chooser lists every icon; the button is picked by its icon name.
        val suv = views<CarIconButton>(screen(main)).first { it.mCarIcon.name == "suv" }
        tap(suv, R.id.mButton)
        assertEquals("suv", prefs.carPrefs.chosenCar!!.iconType)
        assertEquals("settingsFragment", destination(main))
        assertTrue(texts(screen(main)).contains(app.getString(R.string.car_icon_suv)))
    }

    /** Job 16: change password sends the current and the new one; a wrong current one shows the error. */
    @Test
    fun settingsChangePassword() {
        val main = loginWithPin()
        menu(main, R.id.menuSettings)
        tap(screen(main).findViewById(R.id.mSettingChangePass), R.id.mContent)
        val form = screen(main)
        // A wrong current password first; "password" below is the account's real one.
        type(form.findViewById(R.id.currentPasswordInput), "wrong")
        type(form.findViewById(R.id.newPasswordInput), "secret")
        tap(form, R.id.savePasswordButton)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.passwordErrorView).visibility)
        type(form.findViewById(R.id.currentPasswordInput), "password")
        tap(form, R.id.savePasswordButton)
        assertEquals("settingsFragment", destination(main))
        // Clearing the token forces a fresh login, which must take the new password.
        prefs.token = null
        login(launch(), "secret")
        assertNotNull(prefs.token)
    }

    /** Jobs 16 and 17: replay the tutorial; the settings overlay then shows once and is marked viewed. */
    @Test
    fun replayTutorialShowsSettingsOverlayOnce() {
        val main = loginWithPin()
        menu(main, R.id.menuSettings)
        tap(screen(main), R.id.mSettingStartTraining)
        // 2 marks the tutorial as replayed.
        assertEquals(2, prefs.startApp)
        menu(main, R.id.menuSettings)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.first_navigation_on_board).visibility)
        tap(main.window.decorView, R.id.button_done_on_board)
        assertEquals(OnBoardStatus.VIEWED, prefs.settingsOnBoard)
        // Leaving and coming back shows the overlay is not shown a second time.
        menu(main, R.id.menuCar)
        menu(main, R.id.menuSettings)
        assertEquals(View.GONE, main.findViewById<View>(R.id.first_navigation_on_board).visibility)
    }

    /** Job 18: a new token is registered for each car when the main screen starts; a message posts a notification. */
    @Test
    fun pushTokenAndMessage() {
        loginWithPin()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onNewToken("device")
        // A new main screen registers the token stored by onNewToken.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals(setOf("1001", "1002"), server.pushSubscriptions("device"))
        // Each car records the token it was registered with.
        assertEquals("device", prefs.carPrefs.carMap["1002"]!!.fcmTokenRegistered)

        service.onMessageReceived(RemoteMessage.Builder("device").addData("title", "Охрана").addData("body", "Дверь открыта").build())
        // Exactly one notification per message.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Дверь открыта", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
