/*
 * Hosts the main navigation graph and turns MainViewModel's one-shot events into navigation,
 * bottom panels, the start-up news dialog or a return to AuthActivity. Every observer is tied to
 * this activity's lifecycle, and EventObserver handles each event once. Panel callbacks close the
 * panel before they act. handlerCarOnBoard places the onboarding overlay for a screen's current
 * step, or hides it, and returns the step to keep.
 */
package ru.beltenix.deltaauto.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.google.android.material.button.MaterialButton

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.BaseActivity
import ru.beltenix.deltaauto.ui.auth.AuthActivity
import ru.beltenix.deltaauto.ui.main.menu.MenuFragment
import ru.beltenix.deltaauto.ui.view.SlideUpCarChooser
import ru.beltenix.deltaauto.ui.view.SlideUpQuitChooser
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.viewModelProvider
import ru.beltenix.deltaauto.visibleOrGone
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardAction
import ru.beltenix.model.response.GetPayInfoFull

class MainActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onCreate; reading it any earlier throws.
     */
    lateinit var mainViewModel: MainViewModel

    lateinit var onBoard: OnBoard

    /**
     * The controller is looked up on each use rather than cached.
     */
    private val navController get() = findNavController(R.id.navHostFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        onBoard = findViewById(R.id.onBoarding)
        onBoard.rootContainer = findViewById(R.id.rootContainer)

        mainViewModel = viewModelProvider(viewModelFactory)
        with(mainViewModel) {
            progressVisibility.observe(this@MainActivity) { changeProgressVisibility(it) }
            navigateToSetting.observe(this@MainActivity, EventObserver { navigate(R.id.settingsFragment) })
            navigateToAutoStartOptions.observe(this@MainActivity, EventObserver { navigate(R.id.autoStartOptionsFragment) })
            // Cabinet and refill events both lead to the same destination.
            navigateToCabinet.observe(this@MainActivity, EventObserver { navigate(R.id.refillMainFragment) })
            navigateToHistory.observe(this@MainActivity, EventObserver { navigate(R.id.historyFragment) })
            navigateToCallSupport.observe(this@MainActivity, EventObserver { navigate(R.id.emergencyFragment) })
            navigateToRefill.observe(this@MainActivity, EventObserver { navigate(R.id.refillMainFragment) })
            navigateToStatistic.observe(this@MainActivity, EventObserver { navigate(R.id.statisticFragment) })
            navigateToNewsActions.observe(this@MainActivity, EventObserver { navigate(R.id.newsActionsFragment) })
            navigateToNewsDetail.observe(this@MainActivity, EventObserver {
                // Calls navController directly, without the current-destination check, so one
                // detail can open on top of another.
                navController.navigate(R.id.newsDetailFragment, bundleOf("EXTRAS_NEWS_AND_ACTIONS" to it.id))
            })
            navigateToAuth.observe(this@MainActivity, EventObserver { openAuthActivity() })
            openCarChooser.observe(this@MainActivity, EventObserver { prefs ->
                showBottomPanel(SlideUpCarChooser(this@MainActivity, prefs) {
                    // The panel closes before changeCar; closeBottomPanel does not fire the cancel
                    // listener, so the panel listener does not get a user-dismissal report.
                    closeBottomPanel()
                    changeCar(it)
                }, true)
            })
            openQuitChooser.observe(this@MainActivity, EventObserver {
                showBottomPanel(SlideUpQuitChooser(this@MainActivity, {
                    closeBottomPanel()
                    doQuit()
                }, { closeBottomPanel() }), true)
            })
            newsOnStart.observe(this@MainActivity, EventObserver {
                _newsOnStartShowed = true
                NewsOnStartDialogOpener(this@MainActivity)(it)
            })
        }
    }

    private fun navigate(destination: Int) {
        // Does nothing when already at the destination, so a repeated event does not stack a
        // second copy of the same screen.
        if (navController.currentDestination?.id != destination) navController.navigate(destination)
    }

    fun openMenu() {
        // Shown as a dialog fragment tagged with its class name.
        MenuFragment().show(supportFragmentManager, MenuFragment::class.java.canonicalName)
    }

    fun openAuthActivity() {
        startActivity(Intent(this, AuthActivity::class.java))
        // finish removes this screen, so pressing back in AuthActivity does not return here.
        finish()
    }

    fun updatePayInfo(value: GetPayInfoFull) {
        mainViewModel.updatePayInfo(value)
    }

    /**
     * Shows the onboarding step screen.currentNumber of the screen around the view (in the centre without one),
     * or hides the onboarding (VIEWED). Returns the step to keep.
     */
    fun handlerCarOnBoard(view: View?, screen: CurrentScreen, action: OnBoardAction): Int {
        val navigation = findViewById<View>(R.id.first_navigation_on_board)
        val arrow = findViewById<View>(R.id.history_arrow_third_onboard)
        // VIEWED hides the overlay, the navigation bar and the arrow, and returns step 0.
        if (action == OnBoardAction.VIEWED) {
            onBoard.done()
            navigation.visibility = View.GONE
            arrow.visibility = View.GONE
            return 0
        }
        val step = screen.currentNumber
        // Example: with totalScreens 3, step 2 is last, so Skip and Next hide and Done shows;
        // steps 0 and 1 show Skip and Next.
        val last = step >= screen.totalScreens - 1
        findViewById<TextView>(R.id.text_on_board).text =
            resources.getStringArray(onBoardTexts.getValue(screen))[step]
        findViewById<MaterialButton>(R.id.button_skip_on_board).visibleOrGone(!last)
        findViewById<MaterialButton>(R.id.button_next_on_board).visibleOrGone(!last)
        findViewById<MaterialButton>(R.id.button_done_on_board).visibleOrGone(last)
        navigation.visibility = View.VISIBLE
        arrow.visibility = View.GONE
        // With no view the hint goes in the centre; a FrameLayout on the history screen shows the
        // arrow and is positioned in a coroutine; any other view is highlighted where it is.
        if (view == null) {
            onBoard.showAroundToCenter()
        } else if (screen == CurrentScreen.HISTORY && view is FrameLayout) {
            arrow.visibility = View.VISIBLE
            // Dispatched to the main thread, so positioning runs after this method returns; the
            // GlobalScope job is not tied to this activity's lifecycle.
            GlobalScope.launch(Dispatchers.Main, block = HistoryOnBoardPositioner(view, this))
        } else {
            onBoard.showElementAround(view)
        }
        return step
    }

    companion object {
        /**
         * Maps each screen to the string array of its step texts.
         */
        private val onBoardTexts = mapOf(
            CurrentScreen.MAIN to R.array.on_board_main,
            CurrentScreen.MAP to R.array.on_board_map,
            CurrentScreen.EMERGENCY to R.array.on_board_emergency,
            CurrentScreen.SETTING to R.array.on_board_setting,
            CurrentScreen.HISTORY to R.array.on_board_history,
            CurrentScreen.STATISTIC to R.array.on_board_statistic
        )
    }
}
