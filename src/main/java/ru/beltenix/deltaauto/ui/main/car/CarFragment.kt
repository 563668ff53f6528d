/*
 * Shows one chosen car's status and sends its commands. Many LiveData streams from two
 * activity-scoped view models, CarViewModel and MainViewModel, feed setter methods. Those setters
 * fill the expandable status panel and the sensor circles whose configured SensorIcon matches.
 * Taps, swipes and icon clicks go back into the same view models. A CircleProgress value picks one
 * screen mode at a time (errors, timeout, loading, countdown, executing or idle), and each mode
 * dims or enables the controls held in four view lists. onViewCreated fills those lists and
 * onDestroyView clears them, so they only ever hold views of the current layout. Onboarding
 * screens are stepped through MainActivity, and their counter lives in the shared view model, so
 * onDestroy resets it.
 */
package ru.beltenix.deltaauto.ui.main.car

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton

import dagger.android.support.DaggerFragment

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.visibleOrGone
import ru.beltenix.deltaauto.visibleOrInvisible
import ru.beltenix.deltaauto.toFormattedString
import ru.beltenix.deltaauto.ui.dialogs.InactiveAppDialog
import ru.beltenix.deltaauto.ui.dialogs.SensorInfoDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaCarStatus
import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumLayout
import ru.beltenix.deltaauto.ui.view.DeltaCircleSmallLayout
import ru.beltenix.deltaauto.ui.view.DeltaCircleSmallView
import ru.beltenix.deltaauto.ui.view.DeltaVideoPlayer
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.ImageViewGlow
import ru.beltenix.deltaauto.ui.view.SlideUpNotificationDialog
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.utils.OnSwipeTouchListener
import ru.beltenix.model.OnBoardAction
import ru.beltenix.model.request.ObjectCommand
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.SensorIcon

/**
 * Dagger sets viewModelFactory during attach, before onCreate reads it. Delegating CoroutineScope
 * to MainScope() gives the fragment a scope whose coroutines run on the main thread.
 */
class CarFragment : DaggerFragment(), CoroutineScope by MainScope() {

    /**
     * Timings in milliseconds. With five 500 ms steps chained one after another, the intro in
     * animateViews runs for about 2.5 s in total.
     */
    companion object {
        /**
         * Also used in expandCarStatusLayout for the fade-in of the top and bottom status panels
         * after the layout transition ends.
         */
        private const val DURATION_ANIMATION_CAR_LABEL = 500L
        private const val DURATION_ANIMATION_MEDIUM_CIRCLE = 500L
        private const val DURATION_ANIMATION_SMALL_CIRCLE = 500L
        private const val DURATION_ANIMATION_CAR_LOCATION = 500L
        /**
         * Passed together with INTERVAL_COUNT_DOWN_TIMER to every command click handler and to
         * reloadData. How the 2000 ms span and the 1000 ms tick are used is up to CarViewModel.
         */
        private const val DURATION_ANIMATION_COMMAND_COUNT_DOWN = 2000L
        private const val INTERVAL_COUNT_DOWN_TIMER = 1000L
    }

    /**
     * Supplies both view models in onCreate, so it must be injected before onCreate runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created once in initUi from onCreate. Its two callbacks touch the fragment view, so they
     * only work while a view exists.
     */
    internal lateinit var mDialog: SlideUpNotificationDialog

    /**
     * Both view models come from the activity's ViewModelProvider. Their state outlives this
     * fragment's views and instances, and other fragments of the same activity see the same
     * objects.
     */
    internal lateinit var carViewModel: CarViewModel
    internal lateinit var mainViewModel: MainViewModel
    /**
     * True while carLayout holds the expanded constraint set. The info button reads it to choose
     * between expanding and collapsing.
     */
    var expanded: Boolean = false
    /**
     * Holds the latest intro AnimatorSet so onDestroyView can strip its listeners and cancel it.
     */
    private var animationChain: AnimatorSet? = null

    /**
     * The four command buttons. Every CircleProgress mode enables or disables all of them
     * together.
     */
    private val buttonControls: MutableList<ConstraintLayout> = mutableListOf()
    /**
     * Six content layouts hidden during loading and errors. The four sensor content layouts also
     * sit in smallCircleContentLayouts, so they get both visibility and alpha changes.
     */
    private val contentLayouts: MutableList<ConstraintLayout> = mutableListOf()
    /**
     * The four sensor circle layouts, in slot order first to fourth. Their inner circle view is
     * dimmed to 0.5 alpha while the screen is busy or failed.
     */
    private val smallCircleLayouts: MutableList<DeltaCircleSmallLayout> = mutableListOf()
    /**
     * The same four sensor content layouts as in contentLayouts. Here they are used only for the
     * 0.25 or 1 alpha dimming.
     */
    private val smallCircleContentLayouts: MutableList<ConstraintLayout> = mutableListOf()
    /**
     * One dialog instance for the fragment's lifetime. inActiveAppDialog reuses it for every show,
     * and onPause closes it.
     */
    val dialog = InactiveAppDialog()

    /**
     * Always inflates the collapsed fragment_car layout, which is why onViewCreated resets
     * expanded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_car, container, false)
    }

    /**
     * Runs before any view exists, so only the view models and the notification dialog are
     * prepared here. View lookups wait for onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity() rather than the fragment keeps onBoardScreen and the status
        // values alive across view recreation.
        carViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(CarViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // Skipped if no context is attached. mDialog is lateinit, so the showDialog observer
        // relies on this call having run.
        context?.let { initUi(it) }
    }

    private fun initUi(context: Context) {
        // The first lambda hides the status and location layouts and the second shows them again.
        // The dialog decides when to call each one, and both throw through requireView if no view
        // exists at that time.
        mDialog = SlideUpNotificationDialog(
            context,
            {
                requireView().findViewById<ConstraintLayout>(R.id.carStatusLayout).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.carLocationLayout).visibility = View.INVISIBLE
            },
            {
                requireView().findViewById<ConstraintLayout>(R.id.carStatusLayout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.carLocationLayout).visibility = View.VISIBLE
            }
        )
    }

    /**
     * Wires every lookup list, click listener and observer for a freshly inflated view. It runs
     * again each time the view is recreated for the same fragment instance.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new view comes from the collapsed layout, so a true value left over from a previous
        // view would make the info button try to collapse an already collapsed panel.
        expanded = false
        // The lists are appended to, not replaced, which is why onDestroyView empties them.
        // Without that, a recreated view would leave the old view's layouts in them.
        buttonControls.add(requireView().findViewById(R.id.carControlSecurityLayout))
        buttonControls.add(requireView().findViewById(R.id.carControlIgnitionLayout))
        buttonControls.add(requireView().findViewById(R.id.carControlSearchLayout))
        buttonControls.add(requireView().findViewById(R.id.carControlServiceLayout))
        contentLayouts.add(requireView().findViewById(R.id.carIgnitionContentLayout))
        contentLayouts.add(requireView().findViewById(R.id.carFirstSensorContentLayout))
        contentLayouts.add(requireView().findViewById(R.id.carSecondSensorContentLayout))
        contentLayouts.add(requireView().findViewById(R.id.carThirdSensorContentLayout))
        contentLayouts.add(requireView().findViewById(R.id.carFourthSensorContentLayout))
        contentLayouts.add(requireView().findViewById(R.id.carLocationContentLayout))
        smallCircleLayouts.add(requireView().findViewById(R.id.carFirstSensorLayout))
        smallCircleLayouts.add(requireView().findViewById(R.id.carSecondSensorLayout))
        smallCircleLayouts.add(requireView().findViewById(R.id.carThirdSensorLayout))
        smallCircleLayouts.add(requireView().findViewById(R.id.carFourthSensorLayout))
        smallCircleContentLayouts.add(requireView().findViewById(R.id.carFirstSensorContentLayout))
        smallCircleContentLayouts.add(requireView().findViewById(R.id.carSecondSensorContentLayout))
        smallCircleContentLayouts.add(requireView().findViewById(R.id.carThirdSensorContentLayout))
        smallCircleContentLayouts.add(requireView().findViewById(R.id.carFourthSensorContentLayout))
        // Sensor slots one, three and four each get a listener object holding this fragment. Slot
        // two gets none here.
        requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout).setOnClickListener(FirstSensorClickListener(this))
        requireView().findViewById<DeltaCircleSmallLayout>(R.id.carThirdSensorLayout).setOnClickListener(ThirdSensorClickListener(this))
        requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFourthSensorLayout).setOnClickListener(FourthSensorClickListener(this))
        // Onboarding controls live in MainActivity's layout, so they are found through the
        // activity, and only when the view model says onboarding should be shown.
        if (carViewModel.checkShowOnBoard()) {
            (requireActivity() as MainActivity).run {
                // Skip and done both end onboarding with isViewed true. That is the only path here
                // that calls onBoardIsViewed.
                findViewById<MaterialButton>(R.id.button_skip_on_board).setOnClickListener {
                    hideOnBoard(true)
                }
                findViewById<MaterialButton>(R.id.button_done_on_board).setOnClickListener {
                    hideOnBoard(true)
                }
                // Next and a left swipe both move forward through checkToRight. handlerBoard then
                // redraws whatever screen number the view model now holds.
                findViewById<MaterialButton>(R.id.button_next_on_board).setOnClickListener {
                    carViewModel.checkToRight()
                    handlerBoard()
                }
                findViewById<OnBoard>(R.id.onBoarding).setOnTouchListener(object :
                    OnSwipeTouchListener(requireContext()) {
                    override fun onSwipeLeft() {
                        carViewModel.checkToRight()
                        handlerBoard()
                    }

                    // A right swipe steps back through checkToLeft before handlerBoard redraws the
                    // screen.
                    override fun onSwipeRight() {
                        carViewModel.checkToLeft()
                        handlerBoard()
                    }
                })
            }
        }
        // Each command button calls its matching view model handler with the same countdown span
        // and tick. The view model answers through circleProgress and commandExecutingTime.
        requireView().findViewById<ConstraintLayout>(R.id.carControlSecurityLayout).setOnClickListener { carViewModel.onSecurityClick(DURATION_ANIMATION_COMMAND_COUNT_DOWN, INTERVAL_COUNT_DOWN_TIMER) }
        requireView().findViewById<ConstraintLayout>(R.id.carControlIgnitionLayout).setOnClickListener { carViewModel.onIgnitionClick(DURATION_ANIMATION_COMMAND_COUNT_DOWN, INTERVAL_COUNT_DOWN_TIMER) }
        requireView().findViewById<ConstraintLayout>(R.id.carControlSearchLayout).setOnClickListener { carViewModel.onSearchClick(DURATION_ANIMATION_COMMAND_COUNT_DOWN, INTERVAL_COUNT_DOWN_TIMER) }
        requireView().findViewById<ConstraintLayout>(R.id.carControlServiceLayout).setOnClickListener { carViewModel.onServiceClick(DURATION_ANIMATION_COMMAND_COUNT_DOWN, INTERVAL_COUNT_DOWN_TIMER) }
        // Toggles the status panel. Both animations disable this button until their transition
        // ends, which keeps a second tap from starting a new one.
        requireView().findViewById<ImageButton>(R.id.infoImageButton).setOnClickListener { if (expanded) collapseCarStatusLayout() else expandCarStatusLayout() }
        // openMenu is an imported extension with this fragment as receiver.
        requireView().findViewById<ImageButton>(R.id.burgerImageButton).setOnClickListener { openMenu() }
        // Forwards the content of each showDialog event to the slide-up notification dialog built
        // in initUi.
        carViewModel.showDialog.observe(viewLifecycleOwner, EventObserver {
            mDialog.showDialog(it)
        })
        // A null chosen car is ignored. Otherwise its id is handed to CarViewModel, so the car
        // view model follows the car picked in MainViewModel.
        mainViewModel.chosenCar.observe(viewLifecycleOwner, Observer {
            it?.let { chosenCar ->
                carViewModel.setCarId(chosenCar.chosenCarId)
            }
        })
        // Any positive value opens the inactive-account dialog with that value as its type. Type 1
        // makes the second button open the quit chooser, and any other type opens the car chooser.
        mainViewModel.isActiveAcc.observe(viewLifecycleOwner, Observer {
            if (it > 0) {
                inActiveAppDialog(it)
                // LiveData replays the latest value to every new observer, for example after the
                // view is recreated. Writing 0 back stops the same dialog from reopening.
                mainViewModel._isActiveAcc.value = 0
            }
        })
        // The location icon doubles as a refresh. It re-inits the chosen car, rechecks the account
        // and reloads the car data with the same countdown timings as the commands.
        requireView().findViewById<ImageViewGlow>(R.id.carLocationImageView).setOnClickListener {
            mainViewModel.initChosenCar(IgnoreChosenCarLoaded)
            mainViewModel.isAccountActive()
            carViewModel.reloadData(
                DURATION_ANIMATION_COMMAND_COUNT_DOWN,
                INTERVAL_COUNT_DOWN_TIMER
            )
        }
        // Each warning icon opens SensorInfoDialog on childFragmentManager with its own
        // explanation string. The six handlers differ only in the string resource.
        requireView().findViewById<ImageView>(R.id.carLowLabelView).setOnClickListener {
            val info = getString(R.string.sensor_info_low_label)
            showInfoDialog(info)
        }
        requireView().findViewById<ImageView>(R.id.carNeedPaymentView).setOnClickListener {
            val info = getString(R.string.sensor_info_need_payment)
            showInfoDialog(info)
        }
        requireView().findViewById<ImageView>(R.id.carLowBatteryView).setOnClickListener {
            val info = getString(R.string.sensor_info_low_battery)
            showInfoDialog(info)
        }
        requireView().findViewById<ImageView>(R.id.carLowFuelView).setOnClickListener {
            val info = getString(R.string.sensor_info_low_fuel)
            showInfoDialog(info)
        }
        requireView().findViewById<ImageView>(R.id.carEngineErrorView).setOnClickListener {
            val info = getString(R.string.sensor_info_engine_error)
            showInfoDialog(info)
        }
        requireView().findViewById<ImageView>(R.id.carNeedToView).setOnClickListener {
            val info = getString(R.string.sensor_info_need_to_view)
            showInfoDialog(info)
        }
        // Shows the chosen car's name from the car preferences each time they change.
        carViewModel.carPrefs.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.carNameTextView).text = it.getChosenCarName("")
        })
        // Every CircleProgress update re-runs the whole mode switch in changeCircleProgress.
        carViewModel.circleProgress.observe(viewLifecycleOwner, Observer { circle ->
            changeCircleProgress(circle)
        })
        // One observer per status value. Each setter updates both the status panel entry and any
        // sensor circle configured for that value.
        carViewModel.engineStatus.observe(viewLifecycleOwner, Observer { status -> setEngineStatus(status) })
        carViewModel.securityStatus.observe(viewLifecycleOwner, Observer { status -> setSecurityStatus(status) })
        carViewModel.serviceStatus.observe(viewLifecycleOwner, Observer { status -> setServiceStatus(status) })
        carViewModel.bonnetStatus.observe(viewLifecycleOwner, Observer { status -> setBonnetStatus(status) })
        carViewModel.trunkStatus.observe(viewLifecycleOwner, Observer { status -> setTrunkStatus(status) })
        carViewModel.doorsStatus.observe(viewLifecycleOwner, Observer { status -> setDoorsStatus(status) })
        carViewModel.mileage.observe(viewLifecycleOwner, Observer { status -> setMileageStatus(status) })
        carViewModel.fuel.observe(viewLifecycleOwner, Observer { status -> setFuelStatus(status) })
        carViewModel.battery.observe(viewLifecycleOwner, Observer { status -> setBatteryStatus(status) })
        // A null contract or tariff becomes an empty string, so the format resource gets an empty
        // value instead of the text "null".
        carViewModel.contract.observe(viewLifecycleOwner, Observer { status -> setContractStatus(status ?: "") })
        carViewModel.tariffPlan.observe(viewLifecycleOwner, Observer { status -> setTariffPlanStatus(status ?: "") })
        carViewModel.drivingScore.observe(viewLifecycleOwner, Observer { status -> setDrivingScoreStatus(status) })
        carViewModel.location.observe(viewLifecycleOwner, Observer { status -> setLocation(status) })
        carViewModel.objectLastMessage.observe(viewLifecycleOwner, Observer { status -> setLastLocationUpdatedTime(status) })
        // Shows whole seconds plus one. With whole-number division, 1500 gives 1 + 1 = 2 and 500
        // gives 0 + 1 = 1, so the timer reads at least 1 while any time is left.
        carViewModel.commandExecutingTime.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<AppCompatTextView>(R.id.commandTimerTextView).text = "${(status / 1000) + 1}" })
        // The five warning icons are shown or hidden (GONE) straight from their boolean streams.
        carViewModel.lowFuel.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carLowFuelView).visibleOrGone(status) })
        carViewModel.lowBattery.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carLowBatteryView).visibleOrGone(status) })
        carViewModel.lowLabel.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carLowLabelView).visibleOrGone(status) })
        carViewModel.engineError.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carEngineErrorView).visibleOrGone(status) })
        carViewModel.needTo.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carNeedToView).visibleOrGone(status) })
        // CarViewModel's pay info goes up to MainActivity. A null value, or a host that is not
        // MainActivity (because of the safe cast), is ignored.
        carViewModel.payInfo.observe(viewLifecycleOwner, Observer {
            it?.let { payInfo ->
                (activity as? MainActivity)?.updatePayInfo(payInfo)
            }
        })
        // The need-payment icon is shown only when the recommended payment is above zero. A null
        // payInfo falls back to 0 and hides it; for example 3.5 shows it.
        mainViewModel.payInfo.observe(viewLifecycleOwner, Observer { status -> requireView().findViewById<ImageView>(R.id.carNeedPaymentView).visibleOrGone((status?.recomended
            ?: 0f) > 0f) })
        // true steps onboarding through handlerBoard. false hides it without marking it viewed. A
        // null value does nothing.
        carViewModel.onBoardShow.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) showOnBoard() else hideOnBoard(false)
            }
        })
        // Casts the host to MainActivity without a check to open the authentication screen.
        carViewModel.navigateToAuth.observe(viewLifecycleOwner, EventObserver {
            (activity as MainActivity).openAuthActivity()
        })
        // Engine progress goes to a separate observer object that holds this fragment.
        carViewModel.engineProgressState.observe(viewLifecycleOwner, EngineProgressStateObserver(this))
        // Any emission replaces the activity's pay info with a default-constructed GetPayInfoFull,
        // whatever value was emitted.
        carViewModel.demoHidePayInfo.observe(viewLifecycleOwner, Observer {
            (activity as MainActivity).updatePayInfo(GetPayInfoFull())
        })
        // The news badge uses INVISIBLE, not GONE, so it keeps its space when empty. A null count
        // counts as 0 and hides it.
        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer { count -> requireView().findViewById<View>(R.id.notifyCountView).visibleOrInvisible((count ?: 0) > 0) })
    }

    /**
     * Uses childFragmentManager, so the dialog belongs to this fragment rather than to the
     * activity.
     */
    private fun showInfoDialog(info: String) {
        SensorInfoDialog.show(childFragmentManager, info)
    }

    /**
     * Dispatches on onBoardScreen.currentNumber and stores the number returned by
     * MainActivity.handlerCarOnBoard back into it. Screens 0 to 3 are handled, and any other
     * number leaves everything unchanged.
     */
    private fun handlerBoard() {
        (requireActivity() as MainActivity).run {
            when (carViewModel.onBoardScreen.currentNumber) {
                // Screen 0 is the only one sent with OnBoardAction.SHOW, and it is anchored on the
                // info button.
                0 -> carViewModel.onBoardScreen.currentNumber = handlerCarOnBoard(
                    requireView().findViewById<ImageButton>(R.id.infoImageButton),
                    carViewModel.onBoardScreen, OnBoardAction.SHOW
                )
                // Screens 1 and 2 pass no anchor view and use NEXT.
                1 -> carViewModel.onBoardScreen.currentNumber = handlerCarOnBoard(
                    null, carViewModel.onBoardScreen, OnBoardAction.NEXT
                )
                2 -> carViewModel.onBoardScreen.currentNumber = handlerCarOnBoard(
                    null, carViewModel.onBoardScreen, OnBoardAction.NEXT
                )
                // Screen 3 is anchored on the first sensor circle.
                3 -> carViewModel.onBoardScreen.currentNumber = handlerCarOnBoard(
                    requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout),
                    carViewModel.onBoardScreen, OnBoardAction.NEXT
                )
                else -> {
                }
            }
        }
    }

    /**
     * Showing onboarding is just one handlerBoard step from the current screen number.
     */
    private fun showOnBoard() {
        handlerBoard()
    }

    /**
     * Always sends OnBoardAction.VIEWED through the activity and stores the returned screen
     * number. Persisting "viewed" through onBoardIsViewed happens only when isViewed is true.
     */
    private fun hideOnBoard(isViewed: Boolean) {
        (requireActivity() as MainActivity).run {
            carViewModel.onBoardScreen.currentNumber = handlerCarOnBoard(null, carViewModel.onBoardScreen,
                OnBoardAction.VIEWED
            )
            if (isViewed)
                carViewModel.onBoardIsViewed()
        }
    }

    /**
     * Checks the CircleProgress flags in a fixed order: loading-system error, network error,
     * command timeout, loading system, then countdown, executing and finally idle. The first true
     * flag wins. For example, networkError with loadingSystem also true still shows the network
     * error text and never starts the intro animation.
     */
    private fun changeCircleProgress(circleProgress: CircleProgress) {
        // Both error modes dim the circles to 0.5 and their content to 0.25. They disable every
        // button, hide all content, swap the loading label for the error text and stop the
        // ignition circle's animations. Only the message differs.
        if (circleProgress.loadingSystemError) {
            smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 0.5f }
            smallCircleContentLayouts.forEach { it.alpha = 0.25f }
            buttonControls.forEach { it.isEnabled = false }
            contentLayouts.forEach { it.visibility = View.INVISIBLE }
            requireView().findViewById<ImageButton>(R.id.burgerImageButton).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = false
            requireView().findViewById<AppCompatTextView>(R.id.loadingSystemTextView).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).text = getString(R.string.error_fragment_car_loading_system_error)
            requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).stopAnimations()
        } else if (circleProgress.networkError) {
            smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 0.5f }
            smallCircleContentLayouts.forEach { it.alpha = 0.25f }
            buttonControls.forEach { it.isEnabled = false }
            contentLayouts.forEach { it.visibility = View.INVISIBLE }
            requireView().findViewById<ImageButton>(R.id.burgerImageButton).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = false
            requireView().findViewById<AppCompatTextView>(R.id.loadingSystemTextView).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).text = getString(R.string.error_fragment_car_network_error)
            requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).stopAnimations()
        } else if (circleProgress.commandExecutingTimeoutError) {
            buttonControls.forEach { it.isEnabled = true }
            contentLayouts.forEach { it.visibility = View.VISIBLE }
            requireView().findViewById<ConstraintLayout>(R.id.carIgnitionContentLayout).visibility = View.INVISIBLE
            requireView().findViewById<ImageButton>(R.id.burgerImageButton).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = true
            requireView().findViewById<AppCompatTextView>(R.id.loadingSystemTextView).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).text = getString(R.string.error_fragment_car_execution_command_timeout)
            requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).stopAnimations()
        } else if (circleProgress.loadingSystem) {
            smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 0.5f }
            smallCircleContentLayouts.forEach { it.alpha = 0.25f }
            buttonControls.forEach { it.isEnabled = false }
            contentLayouts.forEach { it.visibility = View.INVISIBLE }
            requireView().findViewById<ImageButton>(R.id.burgerImageButton).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = false
            requireView().findViewById<AppCompatTextView>(R.id.loadingSystemTextView).visibility = View.VISIBLE
            animateViews()
            requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).startLoadSystemAnimation()
        } else {
            // Countdown only disables the command buttons and leaves the menu and info buttons as
            // they were. It swaps the security icon and label for the timer text that the
            // commandExecutingTime observer keeps updating.
            if (circleProgress.commandCountdown) {
                buttonControls.forEach { it.isEnabled = false }
                smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 0.5f }
                smallCircleContentLayouts.forEach { it.alpha = 0.25f }
                contentLayouts.forEach { it.visibility = View.VISIBLE }
                requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.GONE
                requireView().findViewById<ImageViewGlow>(R.id.carSecurityImageView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.carSecurityTextView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.commandTimerTextView).visibility = View.VISIBLE
            } else if (circleProgress.commandExecuting) {
                buttonControls.forEach { it.isEnabled = false }
                smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 0.5f }
                smallCircleContentLayouts.forEach { it.alpha = 0.25f }
                requireView().findViewById<ImageViewGlow>(R.id.carSecurityImageView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.carSecurityTextView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.commandTextView).visibility = View.VISIBLE
                // Any ObjectCommand not listed here, or no command at all, leaves the label empty.
                requireView().findViewById<AppCompatTextView>(R.id.commandTextView).text = when (carViewModel.currentExecutingCommand) {
                    ObjectCommand.START_ENGINE -> getString(R.string.text_fragment_car_command_start_engine)
                    ObjectCommand.STOP_ENGINE -> getString(R.string.text_fragment_car_command_stop_engine)
                    ObjectCommand.START_SECURITY -> getString(R.string.text_fragment_car_command_start_security)
                    ObjectCommand.STOP_SECURITY -> getString(R.string.text_fragment_car_command_stop_security)
                    ObjectCommand.START_SERVICE -> getString(R.string.text_fragment_car_command_start_service)
                    ObjectCommand.STOP_SERVICE -> getString(R.string.text_fragment_car_command_stop_service)
                    ObjectCommand.SEARCH -> getString(R.string.text_fragment_car_command_search)
                    else -> ""
                }
            } else {
                // Idle undoes every other mode. It restores full alpha, enables all buttons,
                // clears and hides the timer, hides the loading, error and command labels, brings
                // back the security icon and label, and stops the ignition animations.
                buttonControls.forEach { it.isEnabled = true }
                contentLayouts.forEach { it.visibility = View.VISIBLE }
                smallCircleLayouts.forEach { it.findViewById<DeltaCircleSmallView>(R.id.circleView).alpha = 1f }
                smallCircleContentLayouts.forEach { it.alpha = 1f }
                requireView().findViewById<AppCompatTextView>(R.id.commandTimerTextView).text = ""
                requireView().findViewById<ImageButton>(R.id.burgerImageButton).isEnabled = true
                requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = true
                requireView().findViewById<AppCompatTextView>(R.id.loadingSystemTextView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.commandTimerTextView).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.commandTextView).visibility = View.GONE
                requireView().findViewById<ImageViewGlow>(R.id.carSecurityImageView).visibility = View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.carSecurityTextView).visibility = View.VISIBLE
                requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).stopAnimations()
            }
        }
    }

    /**
     * Each resume restarts the wave video, asks MainViewModel for the account state again and
     * schedules showBoard.
     */
    override fun onResume() {
        super.onResume()
        startWaveVideo()
        mainViewModel.isAccountActive()
        // Handler() uses the calling thread's looper, the main one here, so showBoard runs on the
        // main thread 300 ms after this resume.
        Handler().postDelayed({ carViewModel.showBoard() }, 300L)
    }

    override fun onPause() {
        super.onPause()
        // Passes false, so leaving the screen does not count as having seen onboarding. The
        // inactive-account dialog is closed too.
        hideOnBoard(false)
        dialog?.close()
    }

    override fun onDestroyView() {
        // Listeners are removed before cancel because AnimatorSet.cancel notifies its listeners.
        // Without this, they would run against a view that is being destroyed.
        animationChain?.removeAllListeners()
        animationChain?.cancel()
        // Empties all four lookup lists so the next onViewCreated starts from zero entries, not
        // eight or more stale ones.
        listOf(buttonControls, contentLayouts, smallCircleLayouts, smallCircleContentLayouts).forEach { it.clear() }
        super.onDestroyView()
    }

    private fun startWaveVideo() {
        val videoID = if (requireContext().isNightMode()) R.raw.wave_night_blue else R.raw.wave_blue
        val videoPath =
            "android.resource://" + requireContext().packageName.toString() + "/" + videoID
        requireView().findViewById<DeltaVideoPlayer>(R.id.waveVideoView).play(videoPath)
    }

    /**
     * The ignition circle gets false for both off and unknown. The null branch changes only the
     * status text and leaves the labels, control text and icon as they were last set.
     */
    private fun setEngineStatus(status: Boolean?) {
        requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).setState(status == true)
        when (status) {
            true -> {
                requireView().findViewById<AppCompatTextView>(R.id.carIgnitionTextView).text = getString(R.string.text_fragment_car_ignition_on)
                // The status panel entry and the medium circle's label are separate views, so both
                // get their own text.
                requireView().findViewById<DeltaCarStatus>(R.id.statusIgnition).statusText = getString(R.string.text_fragment_car_status_ignition_on)
                requireView().findViewById<DeltaCarStatus>(R.id.statusIgnition).statusIcon = R.drawable.ic_car_command_ignition_on
                requireView().findViewById<TextView>(R.id.carControlIgnitionTextView).text = getString(R.string.text_fragment_car_stop_engine)
                requireView().findViewById<ImageViewGlow>(R.id.carIgnitionImageView).setImageResource(R.drawable.ic_car_command_ignition_on, R.color.Yellow1)
            }
            false -> {
                requireView().findViewById<AppCompatTextView>(R.id.carIgnitionTextView).text = getString(R.string.text_fragment_car_ignition_off)
                requireView().findViewById<DeltaCarStatus>(R.id.statusIgnition).statusText = getString(R.string.text_fragment_car_status_ignition_off)
                requireView().findViewById<DeltaCarStatus>(R.id.statusIgnition).statusIcon = R.drawable.ic_car_command_ignition_off
                requireView().findViewById<TextView>(R.id.carControlIgnitionTextView).text = getString(R.string.text_fragment_car_start_engine)
                requireView().findViewById<ImageViewGlow>(R.id.carIgnitionImageView).setImageResource(R.drawable.ic_car_command_ignition_off, R.color.White1)
            }
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusIgnition).statusText = getString(R.string.text_fragment_car_status_ignition_unknown)
            }
        }
    }

    /**
     * Armed security labels the control button with the open action, and unarmed with the close
     * action. Each state has its own icon tint. null only changes the panel text.
     */
    private fun setSecurityStatus(status: Boolean?) {
        when (status) {
            true -> {
                requireView().findViewById<AppCompatTextView>(R.id.carSecurityTextView).text = getString(R.string.text_fragment_car_security_on)
                requireView().findViewById<DeltaCarStatus>(R.id.statusSequrity).statusText = getString(R.string.text_fragment_car_status_security_on)
                requireView().findViewById<TextView>(R.id.carControlSecurityTextView).text = getString(R.string.text_fragment_car_open)
                requireView().findViewById<DeltaCarStatus>(R.id.statusSequrity).statusIcon = R.drawable.ic_car_command_security_on
                requireView().findViewById<ImageViewGlow>(R.id.carSecurityImageView).setImageResource(R.drawable.ic_car_command_security_on, R.color.White1)
            }
            false -> {
                requireView().findViewById<AppCompatTextView>(R.id.carSecurityTextView).text = getString(R.string.text_fragment_car_security_off)
                requireView().findViewById<DeltaCarStatus>(R.id.statusSequrity).statusText = getString(R.string.text_fragment_car_status_security_off)
                requireView().findViewById<DeltaCarStatus>(R.id.statusSequrity).statusIcon = R.drawable.ic_car_command_security_off
                requireView().findViewById<TextView>(R.id.carControlSecurityTextView).text = getString(R.string.text_fragment_car_close)
                requireView().findViewById<ImageViewGlow>(R.id.carSecurityImageView).setImageResource(R.drawable.ic_car_command_security_off, R.color.Yellow1)
            }
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusSequrity).statusText = getString(R.string.text_fragment_car_status_security_unknown)
            }
        }
    }

    /**
     * Checks each of the four sensor slots' configured SensorIcon against the requested one. It
     * returns the layout, icon and name views of every slot that matches, which can be none, one
     * or several if slots share an icon. It reads the LiveData values as they are at call time.
     */
    private fun getSensorByIcon(sensorIcon: SensorIcon): MutableList<SensorViews> {
        val list = mutableListOf<SensorViews>()
        if (carViewModel.firstSensor.value == sensorIcon)
            list.add(SensorViews(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout), requireView().findViewById(R.id.carFirstSensorImageView), requireView().findViewById(R.id.carFirstSensorTextView)))
        if (carViewModel.secondSensor.value == sensorIcon)
            list.add(SensorViews(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carSecondSensorLayout), requireView().findViewById(R.id.carSecondSensorImageView), requireView().findViewById(R.id.carSecondSensorTextView)))
        if (carViewModel.thirdSensor.value == sensorIcon)
            list.add(SensorViews(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carThirdSensorLayout), requireView().findViewById(R.id.carThirdSensorImageView), requireView().findViewById(R.id.carThirdSensorTextView)))
        if (carViewModel.fourthSensor.value == sensorIcon)
            list.add(SensorViews(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFourthSensorLayout), requireView().findViewById(R.id.carFourthSensorImageView), requireView().findViewById(R.id.carFourthSensorTextView)))
        return list
    }

    /**
     * The matching circles are looked up once, before the state branch. true highlights them
     * through setCircle(true) with yellow icons. false uses the plain colours and white icons.
     */
    private fun setServiceStatus(status: Boolean?) {
        val sensors = getSensorByIcon(SensorIcon.SERVICE)
        when (status) {
            true -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusText = getString(R.string.text_fragment_car_status_service_on)
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusIcon = R.drawable.ic_car_status_service_on
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = true)
                    it.icon.setImageResource(R.drawable.ic_car_status_service_on, R.color.Yellow1)
                    it.name.text = getString(R.string.text_fragment_car_service_on)
                }
            }
            false -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusText = getString(R.string.text_fragment_car_status_service_off)
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusIcon = R.drawable.ic_car_status_service_off
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = false)
                    it.icon.setImageResource(R.drawable.ic_car_status_service_off, R.color.White1)
                    it.name.text = getString(R.string.text_fragment_car_service_off)
                }
            }
            // Unknown clears the panel icon with 0 and the circle icons. The circle colours stay
            // as the last known state left them.
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusText = getString(R.string.text_fragment_car_status_service_unknown)
                requireView().findViewById<DeltaCarStatus>(R.id.statusService).statusIcon = 0
                sensors.forEach {
                    it.icon.setImageResource(0, null)
                    it.name.text = getString(R.string.text_fragment_car_status_service_unknown)
                }
            }
        }
    }

    /**
     * Same pattern as setServiceStatus for slots showing BONNET: opened is highlighted, closed is
     * plain, and unknown clears icon and text.
     */
    private fun setBonnetStatus(status: Boolean?) {
        val sensors = getSensorByIcon(SensorIcon.BONNET)
        when (status) {
            true -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusText = getString(R.string.text_fragment_car_status_bonnet_opened)
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusIcon = R.drawable.ic_car_status_bonnet_opened
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = true)
                    it.icon.setImageResource(R.drawable.ic_car_status_bonnet_opened, R.color.Yellow1)
                    it.name.text = getString(R.string.text_fragment_car_bonnet_opened)
                }
            }
            false -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusText = getString(R.string.text_fragment_car_status_bonnet_closed)
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusIcon = R.drawable.ic_car_status_bonnet_closed
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = false)
                    it.icon.setImageResource(R.drawable.ic_car_status_bonnet_closed, R.color.White1)
                    it.name.text = getString(R.string.text_fragment_car_bonnet_closed)
                }
            }
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusText = getString(R.string.text_fragment_car_status_bonnet_unknown)
                requireView().findViewById<DeltaCarStatus>(R.id.statusBonnet).statusIcon = 0
                sensors.forEach {
                    it.icon.setImageResource(0)
                    it.name.text = getString(R.string.text_fragment_car_bonnet_unknown)
                }
            }
        }
    }

    /**
     * Same pattern for slots showing TRUNK. Opened is highlighted in yellow, closed is drawn
     * plain.
     */
    private fun setTrunkStatus(status: Boolean?) {
        val sensors = getSensorByIcon(SensorIcon.TRUNK)
        when (status) {
            true -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusTrunk).statusText = getString(R.string.text_fragment_car_status_trunk_opened)
                requireView().findViewById<DeltaCarStatus>(R.id.statusTrunk).statusIcon = R.drawable.ic_car_status_trunk_opened
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = true)
                    it.icon.setImageResource(R.drawable.ic_car_status_trunk_opened, R.color.Yellow1)
                    it.name.text = getString(R.string.text_fragment_car_trunk_opened)
                }
            }
            false -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusTrunk).statusText = getString(R.string.text_fragment_car_status_trunk_closed)
                requireView().findViewById<DeltaCarStatus>(R.id.statusTrunk).statusIcon = R.drawable.ic_car_status_trunk_closed
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = false)
                    it.icon.setImageResource(R.drawable.ic_car_status_trunk_closed, R.color.White1)
                    it.name.text = getString(R.string.text_fragment_car_trunk_closed)
                }
            }
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusTrunk).statusText = getString(R.string.text_fragment_car_status_trunk_unknown)
                sensors.forEach {
                    it.icon.setImageResource(0)
                    it.name.text = getString(R.string.text_fragment_car_status_trunk_unknown)
                }
            }
        }
    }

    /**
     * Chooses a two-colour pair for the small circle's inner view from the highlight flag and
     * night mode. Highlighted circles use Yellow1 as the first colour at night and as the second
     * in day mode. A null layout is ignored.
     */
    private fun setCircle(sensorLayout: DeltaCircleSmallLayout?, statusC: Boolean) {
        sensorLayout?.let {
            if (statusC) {
                if (requireContext().isNightMode()) {
                    sensorLayout.findViewById<DeltaCircleSmallView>(R.id.circleView).setColor(R.color.Yellow1, R.color.circle_large_inner_circle)
                } else {
                    sensorLayout.findViewById<DeltaCircleSmallView>(R.id.circleView).setColor(R.color.circle_small_inner_circle, R.color.Yellow1)
                }
            } else {
                if (requireContext().isNightMode()) {
                    sensorLayout.findViewById<DeltaCircleSmallView>(R.id.circleView).setColor(R.color.circle_small_inner_circle, R.color.circle_large_inner_circle)
                } else {
                    sensorLayout.findViewById<DeltaCircleSmallView>(R.id.circleView).setColor(R.color.circle_small_inner_circle, R.color.circle_small_contour)
                }
            }
        }
    }

    /**
     * Same pattern for slots showing DOORS. Opened is highlighted, closed is plain, and unknown
     * clears the icons.
     */
    private fun setDoorsStatus(status: Boolean?) {
        val sensors = getSensorByIcon(SensorIcon.DOORS)
        when (status) {
            true -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusText = getString(R.string.text_fragment_car_status_doors_opened)
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusIcon = R.drawable.ic_car_status_doors_opened
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = true)
                    it.icon.setImageResource(R.drawable.ic_car_status_doors_opened, R.color.Yellow1)
                    it.name.text = getString(R.string.text_fragment_car_doors_opened)
                }
            }
            false -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusText = getString(R.string.text_fragment_car_status_doors_closes)
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusIcon = R.drawable.ic_car_status_doors_closed
                sensors.forEach {
                    setCircle(sensorLayout = it.layout, statusC = false)
                    it.icon.setImageResource(R.drawable.ic_car_status_doors_closed, R.color.White1)
                    it.name.text = getString(R.string.text_fragment_car_doors_closes)
                }
            }
            null -> {
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusText = getString(R.string.text_fragment_car_status_doors_unknown)
                requireView().findViewById<DeltaCarStatus>(R.id.statusDoors).statusIcon = 0
                sensors.forEach {
                    it.icon.setImageResource(0, null)
                    it.name.text = getString(R.string.text_fragment_car_doors_unknown)
                }
            }
        }
    }

    /**
     * Groups the mileage in threes with a space and drops the fraction. For example, "123456.7"
     * parses to 123456.7 and prints as "123 457" with DecimalFormat's half-even rounding. Text
     * that does not parse, such as "n/a", is shown as-is. null shows the unknown string.
     */
    private fun setMileageStatus(mileage: String?) {
        val otherSymbols = DecimalFormatSymbols(Locale.getDefault())
        otherSymbols.groupingSeparator = ' '
        val decimalFormat = DecimalFormat("###,###,##0", otherSymbols)
        val mileageDouble = mileage?.runCatching { toDouble() }?.getOrNull()
        val formatMileage = if (mileageDouble == null) mileage else decimalFormat.format(mileageDouble)
        requireView().findViewById<DeltaCarStatus>(R.id.statusMileage).statusText = if (mileage != null) String.format(getString(R.string.text_fragment_car_status_mileage), formatMileage) else getString(R.string.text_fragment_car_status_mileage_unknown)
        // Mileage circles are never highlighted: setCircle always gets false and the icon stays
        // white.
        getSensorByIcon(SensorIcon.MILEAGE).forEach {
            setCircle(sensorLayout = it.layout, statusC = false)
            it.icon.setImageResource(R.drawable.ic_car_status_mileage, R.color.White1)
            it.name.text = if (formatMileage != null) String.format(getString(R.string.text_fragment_car_status_mileage), formatMileage) else getString(R.string.text_fragment_car_status_mileage_unknown)
        }
    }

    /**
     * The fuel text goes into the format resource as received, without parsing. Its circles are
     * always drawn in the plain colours.
     */
    private fun setFuelStatus(fuel: String?) {
        requireView().findViewById<DeltaCarStatus>(R.id.statusFuel).statusText = if (fuel != null) String.format(getString(R.string.text_fragment_car_status_fuel), fuel) else getString(R.string.text_fragment_car_status_fuel_unknown)
        getSensorByIcon(SensorIcon.FUEL).forEach {
            setCircle(sensorLayout = it.layout, statusC = false)
            it.icon.setImageResource(R.drawable.ic_car_status_gas, R.color.White1)
            it.name.text = if (fuel != null) String.format(getString(R.string.text_fragment_car_status_fuel), fuel) else getString(R.string.text_fragment_car_status_fuel_unknown)
        }
    }

    /**
     * Like setFuelStatus, for the battery text and BATTERY slots.
     */
    private fun setBatteryStatus(battery: String?) {
        requireView().findViewById<DeltaCarStatus>(R.id.statusBattery).statusText = if (battery != null) String.format(getString(R.string.text_fragment_car_status_battery), battery) else getString(R.string.text_fragment_car_status_battery_unknown)
        getSensorByIcon(SensorIcon.BATTERY).forEach {
            setCircle(sensorLayout = it.layout, statusC = false)
            it.icon.setImageResource(R.drawable.ic_car_status_battery, R.color.White1)
            it.name.text = if (battery != null) String.format(getString(R.string.text_fragment_car_status_battery), battery) else getString(R.string.text_fragment_car_status_battery_unknown)
        }
    }

    /**
     * Callers pass "" for a missing contract, so the format always gets a string value.
     */
    private fun setContractStatus(status: String?) {
        requireView().findViewById<DeltaCarStatus>(R.id.statusContract).statusText = String.format(getString(R.string.text_fragment_car_status_contract), status)
    }

    private fun setTariffPlanStatus(tariff: String?) {
        requireView().findViewById<DeltaCarStatus>(R.id.statusPlan).statusText = String.format(getString(R.string.text_fragment_car_status_tariff_plan), tariff)
    }

    /**
     * The circle shows the score out of six. For example, score "5" becomes "5/6", and a null
     * score shows a dash in the circle and the unknown text in the panel.
     */
    private fun setDrivingScoreStatus(score: String?) {
        requireView().findViewById<DeltaCarStatus>(R.id.statusScore).statusText = if (score != null) String.format(getString(R.string.text_fragment_car_status_driving_score), score) else getString(R.string.text_fragment_car_status_driving_score_unknown)
        getSensorByIcon(SensorIcon.DRIVING_STYLE).forEach {
            setCircle(sensorLayout = it.layout, statusC = false)
            it.icon.setImageResource(R.drawable.ic_car_status_score, R.color.White1)
            it.name.text = if (score != null) String.format("%1\$s/6", score) else "—"
        }
    }

    /**
     * A null location is ignored, so the previous address stays on screen.
     */
    private fun setLocation(location: String?) {
        location?.let {
            requireView().findViewById<TextView>(R.id.carLocationTextView).text = location
        }
    }

    /**
     * A null date is ignored. Otherwise the toFormattedString extension formats it with the
     * fragment's context.
     */
    private fun setLastLocationUpdatedTime(date: Date?) {
        date?.let {
            requireView().findViewById<TextView>(R.id.carLocationLastUpdatedTextView).text = it.toFormattedString(requireContext())
        }
    }

    /**
     * Morphs carLayout into the expanded constraint set over 250 ms. The info button is disabled
     * from the start of the transition to its end. The top and bottom status panels stay hidden
     * until the end and then fade in over 500 ms.
     */
    private fun expandCarStatusLayout() {
        expanded = true
        val set = ConstraintSet()
        // The constraints come from the separate fragment_car_expanded file. Only constraints are
        // applied, and no new views are inflated.
        set.clone(requireContext(), R.layout.fragment_car_expanded)
        val transition = AutoTransition()
        transition.duration = 250L
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = true
                requireView().findViewById<ConstraintLayout>(R.id.topStatusLayout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.bottomStatusLayout).visibility = View.VISIBLE
                ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.topStatusLayout), View.ALPHA, 0f, 1f).apply { duration = DURATION_ANIMATION_CAR_LABEL }.start()
                ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.bottomStatusLayout), View.ALPHA, 0f, 1f).apply { duration = DURATION_ANIMATION_CAR_LABEL }.start()
            }

            override fun onTransitionResume(transition: Transition?) {}
            override fun onTransitionPause(transition: Transition?) {}
            override fun onTransitionCancel(transition: Transition?) {}
            // Switches the info icon to its close form and hides the error icons row while the
            // layout moves.
            override fun onTransitionStart(transition: Transition?) {
                requireView().findViewById<ImageButton>(R.id.infoImageButton).setImageResource(R.drawable.ic_toolbar_info_close)
                requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.carErrorsLayout).visibleOrGone(false)
            }

        })
        // The panels are made INVISIBLE before the transition starts, so they are not drawn
        // mid-move and can fade in from 0 afterwards.
        requireView().findViewById<ConstraintLayout>(R.id.topStatusLayout).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.bottomStatusLayout).visibility = View.INVISIBLE
        // beginDelayedTransition must come before applyTo. Applying the constraint set first would
        // jump straight to the final layout with no animation.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.carLayout), transition)
        set.applyTo(requireView().findViewById(R.id.carLayout))
    }

    /**
     * Reverses expandCarStatusLayout by applying fragment_car's constraints, the layout
     * onCreateView inflates. The error icons row reappears only when the transition ends.
     */
    fun collapseCarStatusLayout() {
        expanded = false
        val set = ConstraintSet()
        set.clone(requireContext(), R.layout.fragment_car)
        val transition = AutoTransition()
        transition.duration = 250L
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = true
                requireView().findViewById<LinearLayout>(R.id.carErrorsLayout).visibleOrGone(true)
            }

            override fun onTransitionResume(transition: Transition?) {}
            override fun onTransitionPause(transition: Transition?) {}
            override fun onTransitionCancel(transition: Transition?) {}
            override fun onTransitionStart(transition: Transition) {
                requireView().findViewById<ImageButton>(R.id.infoImageButton).setImageResource(R.drawable.ic_toolbar_info)
                requireView().findViewById<ImageButton>(R.id.infoImageButton).isEnabled = false
            }

        })
        // GONE rather than INVISIBLE, so the panels take no space in the collapsed arrangement.
        requireView().findViewById<ConstraintLayout>(R.id.topStatusLayout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.bottomStatusLayout).visibility = View.GONE
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.carLayout), transition)
        set.applyTo(requireView().findViewById(R.id.carLayout))
    }

    /**
     * Builds and starts the loading intro. Car name (0 to 500 ms), then the ignition circle (500
     * to 1000), then sensors one and two fading and sliding up (1000 to 1500), then sensors three
     * and four fading (1500 to 2000), then the location block (2000 to 2500).
     */
    private fun animateViews() {
        // Sensors one and two start this many pixels down and slide to a translation of 0.
        val offsetYSmallCircleAnimation = resources.getDimensionPixelSize(R.dimen.offset_Y_small_circle_animation).toFloat()

        // Setting alpha to 0 inside apply hides the view at once, so it stays blank while earlier
        // animators play, instead of showing fully and then jumping to 0 when its turn starts.
        val animationCarName = ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.carNameTextView), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_CAR_LABEL
            requireView().findViewById<TextView>(R.id.carNameTextView).alpha = 0f
        }
        val animationCarFirstRow = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_MEDIUM_CIRCLE
            requireView().findViewById<DeltaCircleMediumLayout>(R.id.carIgnitionLayout).alpha = 0f
        }
        val animationCarSecondRow0 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
            requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout).alpha = 0f
        }
        val animationCarSecondRow1 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFirstSensorLayout), View.TRANSLATION_Y, offsetYSmallCircleAnimation, 0f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
        }
        val animationCarSecondRow2 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carSecondSensorLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
            requireView().findViewById<DeltaCircleSmallLayout>(R.id.carSecondSensorLayout).alpha = 0f
        }
        val animationCarSecondRow3 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carSecondSensorLayout), View.TRANSLATION_Y, offsetYSmallCircleAnimation, 0f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
        }
        val animationCarSecondRow4 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carThirdSensorLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
            requireView().findViewById<DeltaCircleSmallLayout>(R.id.carThirdSensorLayout).alpha = 0f
        }
        val animationCarThirdRow0 = ObjectAnimator.ofFloat(requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFourthSensorLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_SMALL_CIRCLE
            requireView().findViewById<DeltaCircleSmallLayout>(R.id.carFourthSensorLayout).alpha = 0f
        }
        val animationCarFourthRow0 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(R.id.carLocationLayout), View.ALPHA, 0f, 1f).apply {
            this.duration = DURATION_ANIMATION_CAR_LOCATION
            requireView().findViewById<ConstraintLayout>(R.id.carLocationLayout).alpha = 0f
        }
        animationChain = AnimatorSet().apply {
            play(animationCarName)
            play(animationCarFirstRow).after(animationCarName)
            // Four animators start together here: fade and slide for sensor one and for sensor
            // two.
            play(animationCarSecondRow0).with(animationCarSecondRow1).with(animationCarSecondRow2).with(animationCarSecondRow3).after(animationCarFirstRow)
            // Sensors three and four only fade, with no slide, and start when sensor one's fade
            // ends.
            play(animationCarSecondRow4).with(animationCarThirdRow0).after(animationCarSecondRow0)
            play(animationCarFourthRow0).after(animationCarSecondRow4)
            // The listener gets the fragment and all nine animators.
            addListener(
                LoadSystemOnAnimationStart(
                    this@CarFragment,
                    animationCarName, animationCarFirstRow, animationCarSecondRow0,
                    animationCarSecondRow1, animationCarSecondRow2,
                    animationCarSecondRow3, animationCarSecondRow4,
                    animationCarThirdRow0, animationCarFourthRow0
                )
            )
        }
        // Each loading update builds and stores a new set here, and only the stored one is
        // cancelled in onDestroyView.
        animationChain?.start()
    }

    override fun onDestroy() {
        // The screen counter sits in the activity-scoped view model and outlives this fragment, so
        // it is reset to 0 so that a new instance starts onboarding from the first screen.
        carViewModel.onBoardScreen.currentNumber = 0
        super.onDestroy()
    }

    /**
     * Shows the inactive-account dialog for the given type, then wires its two buttons. The
     * buttons are looked up with !!, so they rely on showDialog having created the underlying
     * Dialog.
     */
    private fun inActiveAppDialog(type: Int) {
        dialog.dialog?.setOnCancelListener { mainViewModel.isAccountActive() }
        dialog.showDialog(activity, type)
        val btnPay = dialog.dialog!!.findViewById<View>(R.id.btn_pay) as GlowButton
        val btnExitOrChange = dialog.dialog!!.findViewById<View>(R.id.btn_exit_or_change) as GlowButton
        // Pay closes the dialog and opens the cabinet through MainViewModel.
        btnPay.setOnClickListener {
            dialog.dialog!!.dismiss()
            mainViewModel.onOpenCabinetClick()
        }
        // Type 1 opens the quit chooser, and any other type opens the car chooser. Either way the
        // dialog closes and the error text is hidden (INVISIBLE) afterwards.
        btnExitOrChange.setOnClickListener {
            if (type == 1) {
                dialog.dialog!!.dismiss()
                mainViewModel.onOpenQuitChooserPanel()
            } else {
                dialog.dialog!!.dismiss()
                mainViewModel.onOpenCarChooserPanel()
            }
            requireView().findViewById<AppCompatTextView>(R.id.errorTextView).visibility = View.INVISIBLE
        }
    }

    /**
     * Groups one sensor slot's circle layout, icon and name label so the status setters can update
     * every matching slot in one loop.
     */
    private class SensorViews(
        val layout: DeltaCircleSmallLayout,
        val icon: ImageViewGlow,
        val name: TextView
    )

}
