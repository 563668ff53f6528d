/*
 * Shows driving statistics for the object selected in the shared MainViewModel by passing its id
 * to StatisticViewModel and drawing whatever that view model publishes through LiveData. Clicks on
 * chips, icons and values only call view-model methods, and the observers in observe() do all the
 * view updates. An onboarding walkthrough runs through MainActivity.handlerCarOnBoard, with the
 * step number kept in viewModel.onBoardScreen.currentNumber. While it shows, sample figures
 * replace the real ones. View models are fetched in onCreate and views are wired in
 * onActivityCreated; onboarding is checked on resume and hidden on pause.
 */
package ru.beltenix.deltaauto.ui.main.statistic

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import dagger.android.support.DaggerFragment
import java.util.Date
import javax.inject.Inject
import kotlin.math.round
import ru.beltenix.deltaauto.Common
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.addMonths
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.formatMonth
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.toTracksDuration
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.SlideUpStatisticInfo
import ru.beltenix.deltaauto.ui.view.StatisticViolationView
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.utils.OnSwipeTouchListener
import ru.beltenix.deltaauto.visibleOrInvisible
import ru.beltenix.model.OnBoardAction
import ru.beltenix.model.response.ObjectData
import ru.beltenix.model.response.SummaryByIdDetail

class StatisticFragment : DaggerFragment() {

    /**
     * Set by DaggerFragment's injection in onAttach, so it is ready before onCreate uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: StatisticViewModel
    private lateinit var mainViewModel: MainViewModel

    private lateinit var slideUpInfo: SlideUpStatisticInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to the activity, not to this fragment, so their state
        // outlives a fragment instance; this is why onDestroy resets the onboarding step.
        viewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(StatisticViewModel::class.java)
        mainViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_statistic, container, false)
    }

    /**
     * initUi runs before observe so the onboarding buttons and slideUpInfo exist before an
     * observer fires with a stored value and calls handlerBoard.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
    }

    private fun initUi() {
        setupToolbar()
        requireView().findViewById<Chip>(R.id.statisticCurrentMonthButton).setOnClickListener { viewModel.selectTab(StatisticTab.CURRENT) }
        // The chip label is today's date moved back by PREV.monthOffset months, then formatted and
        // upper-cased with Common.localeRu; the CURRENT chip keeps its layout text.
        requireView().findViewById<Chip>(R.id.statisticPrevMonthButton).text = Date().addMonths(-StatisticTab.PREV.monthOffset).formatMonth(requireContext()).toUpperCase(Common.localeRu)
        requireView().findViewById<Chip>(R.id.statisticPrevMonthButton).setOnClickListener { viewModel.selectTab(StatisticTab.PREV) }
        requireView().findViewById<Chip>(R.id.statisticLastMonthButton).text = Date().addMonths(-StatisticTab.LAST.monthOffset).formatMonth(requireContext()).toUpperCase(Common.localeRu)
        requireView().findViewById<Chip>(R.id.statisticLastMonthButton).setOnClickListener { viewModel.selectTab(StatisticTab.LAST) }

        // Each pair works as a toggle: tapping the icon asks to show the number (true), and
        // tapping the number asks to show the icon again (false); the visibility observers do the
        // swap.
        requireView().findViewById<ImageView>(R.id.statisticSpeedOverIcon).setOnClickListener { viewModel.speedOverValueShow(true) }
        requireView().findViewById<TextView>(R.id.statisticSpeedOverValue).setOnClickListener { viewModel.speedOverValueShow(false) }
        requireView().findViewById<ImageView>(R.id.statisticSpeedUpIcon).setOnClickListener { viewModel.speedUpValueShow(true) }
        requireView().findViewById<TextView>(R.id.statisticSpeedUpValue).setOnClickListener { viewModel.speedUpValueShow(false) }
        requireView().findViewById<ImageView>(R.id.statisticTurnIcon).setOnClickListener { viewModel.turnValueShow(true) }
        requireView().findViewById<TextView>(R.id.statisticTurnValue).setOnClickListener { viewModel.turnValueShow(false) }
        requireView().findViewById<ImageView>(R.id.statisticSlowdownIcon).setOnClickListener { viewModel.slowdownValueShow(true) }
        requireView().findViewById<TextView>(R.id.statisticSlowdownValue).setOnClickListener { viewModel.slowdownValueShow(false) }

        // slideUpInfo is assigned at the end of initUi, and these listeners read it only when
        // tapped, so it is always set by then.
        requireView().findViewById<TextView>(R.id.statisticRatingView).setOnClickListener { showBottomPanel(slideUpInfo) }
        requireView().findViewById<ImageView>(R.id.statisticRateView).setOnClickListener { showBottomPanel(slideUpInfo) }

        // Onboarding controls are wired only if onboarding is due when the view is built. Done and
        // skip both end it as viewed. Next and a left swipe call checkToRight, a right swipe calls
        // checkToLeft, and handlerBoard then draws the resulting step.
        if (viewModel.isShowOnBoard()) {
            val activity = requireActivity() as MainActivity

            activity.findViewById<MaterialButton>(R.id.button_done_on_board).setOnClickListener { hideOnBoard(true) }
            activity.findViewById<MaterialButton>(R.id.button_skip_on_board).setOnClickListener { hideOnBoard(true) }
            activity.findViewById<MaterialButton>(R.id.button_next_on_board).setOnClickListener {
                viewModel.checkToRight()
                handlerBoard()
            }

            activity.findViewById<OnBoard>(R.id.onBoarding)
                .setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {
                    override fun onSwipeLeft() {
                        viewModel.checkToRight()
                        handlerBoard()
                    }

                    override fun onSwipeRight() {
                        viewModel.checkToLeft()
                        handlerBoard()
                    }
                })
        }
        slideUpInfo = SlideUpStatisticInfo(requireContext())
    }

    private fun setupToolbar() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.text_fragment_statistic_title))
            setOnBurgerClick { openMenu() }
            // Back pops the navigation back stack; the burger opens the menu.
            setOnBackClick { findNavController().popBackStack() }
        }
    }

    private fun observe() {
        // A null object is ignored, so the last object id stays in use.
        mainViewModel.objectData.observe(viewLifecycleOwner, Observer<ObjectData?> {
            if (it != null) viewModel.setObjectId(it.objectID)
        })
        viewModel.progressVisibility.observe(viewLifecycleOwner, Observer {
            changeProgressVisibility(it)
        })
        viewModel.selectedTab.observe(viewLifecycleOwner, Observer<StatisticTab> { tab ->
            requireView().findViewById<Chip>(R.id.statisticCurrentMonthButton).isChecked = tab == StatisticTab.CURRENT
            requireView().findViewById<Chip>(R.id.statisticPrevMonthButton).isChecked = tab == StatisticTab.PREV
            requireView().findViewById<Chip>(R.id.statisticLastMonthButton).isChecked = tab == StatisticTab.LAST
        })
        viewModel.statisticData.observe(viewLifecycleOwner, Observer<SummaryByIdDetail?> {
            // Each field shows "-" when the whole summary or that field is null.
            requireView().findViewById<TextView>(R.id.statisticRatingView).text = it?.rank?.toString() ?: "-"
            requireView().findViewById<TextView>(R.id.statisticCountView).text = it?.tracksCount?.toString() ?: "-"
            // Values above 1000 are shown in kilometres via round, which rounds ties to even: 2500
            // gives 2 and 3500 gives 4. A distance of exactly 1000 stays in the metre format.
            requireView().findViewById<TextView>(R.id.statisticDistanceView).text = it?.tracksMileage?.let { distance ->
                if (distance > 1000) getString(R.string.text_fragment_statistic_distance_value, round(distance / 1000.0).toInt())
                else  getString(R.string.text_fragment_statistic_distance_value_meter, distance.toInt())
            } ?: "-"
            requireView().findViewById<TextView>(R.id.statisticTimeView).text = it?.tracksDuration?.toTracksDuration() ?: "-"
            requireView().findViewById<TextView>(R.id.statisticAvgSpeedView).text = it?.avgSpeed?.let { speed ->
                getString(R.string.text_fragment_statistic_speed_value, speed)
            } ?: "-"
            requireView().findViewById<TextView>(R.id.statisticMaxSpeedView).text = it?.maxSpeed?.let { speed ->
                getString(R.string.text_fragment_statistic_speed_value, speed)
            } ?: "-"
        })
        // A null count is treated as 0 for the gauge and icon colour, and the text shows "--" for
        // both null and 0. For example, 50 gives a yellow icon and "50".
        viewModel.speedOver.observe(viewLifecycleOwner, Observer<Int?> {
            requireView().findViewById<StatisticViolationView>(R.id.statisticSpeedOverView).setValue(it ?: 0)
            requireView().findViewById<ImageView>(R.id.statisticSpeedOverIcon).setColorFilter(getValueColorForIcon(it ?: 0), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<TextView>(R.id.statisticSpeedOverValue).text = if (it != null && it != 0) it.toString() else "--"
        })
        viewModel.speedUp.observe(viewLifecycleOwner, Observer<Int?> {
            requireView().findViewById<StatisticViolationView>(R.id.statisticSpeedUpView).setValue(it ?: 0)
            requireView().findViewById<ImageView>(R.id.statisticSpeedUpIcon).setColorFilter(getValueColorForIcon(it ?: 0), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<TextView>(R.id.statisticSpeedUpValue).text = if (it != null && it != 0) it.toString() else "--"
        })
        viewModel.turn.observe(viewLifecycleOwner, Observer<Int?> {
            requireView().findViewById<StatisticViolationView>(R.id.statisticTurnView).setValue(it ?: 0)
            requireView().findViewById<ImageView>(R.id.statisticTurnIcon).setColorFilter(getValueColorForIcon(it ?: 0), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<TextView>(R.id.statisticTurnValue).text = if (it != null && it != 0) it.toString() else "--"
        })
        viewModel.slowdown.observe(viewLifecycleOwner, Observer<Int?> {
            requireView().findViewById<StatisticViolationView>(R.id.statisticSlowdownView).setValue(it ?: 0)
            requireView().findViewById<ImageView>(R.id.statisticSlowdownIcon).setColorFilter(getValueColorForIcon(it ?: 0), PorterDuff.Mode.SRC_IN)
            requireView().findViewById<TextView>(R.id.statisticSlowdownValue).text = if (it != null && it != 0) it.toString() else "--"
        })
        // A null flag counts as false, which leaves the icon visible and the number hidden; the
        // other three observers follow the same rule.
        viewModel.speedOverValueShow.observe(viewLifecycleOwner, Observer<Boolean?> {
            requireView().findViewById<ImageView>(R.id.statisticSpeedOverIcon).visibleOrInvisible(it != true)
            requireView().findViewById<TextView>(R.id.statisticSpeedOverValue).visibleOrInvisible(it == true)
        })
        viewModel.speedUpValueShow.observe(viewLifecycleOwner, Observer<Boolean?> {
            requireView().findViewById<ImageView>(R.id.statisticSpeedUpIcon).visibleOrInvisible(it != true)
            requireView().findViewById<TextView>(R.id.statisticSpeedUpValue).visibleOrInvisible(it == true)
        })
        viewModel.turnValueShow.observe(viewLifecycleOwner, Observer<Boolean?> {
            requireView().findViewById<ImageView>(R.id.statisticTurnIcon).visibleOrInvisible(it != true)
            requireView().findViewById<TextView>(R.id.statisticTurnValue).visibleOrInvisible(it == true)
        })
        viewModel.slowdownValueShow.observe(viewLifecycleOwner, Observer<Boolean?> {
            requireView().findViewById<ImageView>(R.id.statisticSlowdownIcon).visibleOrInvisible(it != true)
            requireView().findViewById<TextView>(R.id.statisticSlowdownValue).visibleOrInvisible(it == true)
        })
        // A null value is ignored. True draws the current onboarding step, and false hides the
        // overlay without marking it viewed.
        viewModel.onBoardShow.observe(viewLifecycleOwner, Observer { show ->
            show?.let { if (it) handlerBoard() else hideOnBoard(false) }
        })
        // The unread news count goes to the toolbar's notification badge.
        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(it)
        })
    }

    // 34..66 is yellow, 67 and above red, everything else green
    private fun getValueColorForIcon(value: Int): Int {
        // Values below 34, including 0 and any negative value, map to green; the null theme
        // argument resolves the colour without a theme.
        return ResourcesCompat.getColor(
            requireContext().resources,
            when (value) {
                in 34..66 -> R.color.Yellow1
                in 67..Int.MAX_VALUE -> R.color.Red1
                else -> R.color.Green1
            },
            null
        )
    }

    /**
     * Passes a null view with VIEWED to the activity and stores the returned number as the current
     * step. It then blanks the sample fields; real figures reappear only on the next statisticData
     * emission. Only when isViewed is true is onboarding marked viewed and the current tab passed
     * to selectTab again.
     */
    private fun hideOnBoard(isViewed: Boolean) {
        val activity = requireActivity() as MainActivity
        viewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(
            null,
            viewModel.onBoardScreen,
            OnBoardAction.VIEWED
        )
        showFakeOnBoardData(false)
        if (isViewed) {
            viewModel.onBoardIsViewed()
            viewModel.selectedTab.value?.let { viewModel.selectTab(it) }
        }
    }

    /**
     * Shows the sample figures, then anchors the walkthrough at the step held in currentNumber.
     * Step 0 targets the speed-over icon with SHOW and step 1 targets the rate view with NEXT. The
     * activity's return value becomes the new step. For any other step number, only the sample
     * figures change.
     */
    fun handlerBoard() {
        showFakeOnBoardData(true)
        val activity = requireActivity() as MainActivity
        viewModel.onBoardScreen.apply {
            when (currentNumber) {
                0 -> {
                    val ivView = requireView().findViewById<ImageView>(R.id.statisticSpeedOverIcon)
                    currentNumber = activity.handlerCarOnBoard(
                        ivView,
                        viewModel.onBoardScreen,
                        OnBoardAction.SHOW
                    )
                }
                1 -> {
                    val ivView = requireView().findViewById<ImageView>(R.id.statisticRateView)
                    currentNumber = activity.handlerCarOnBoard(
                        ivView,
                        viewModel.onBoardScreen,
                        OnBoardAction.NEXT
                    )
                }
            }
        }
    }

    // Sample values displayed while the onboarding overlay is shown
    private fun showFakeOnBoardData(isShow: Boolean) {
        // With isShow false these lines write empty strings, not "-", over whatever the statistics
        // observer last set.
        requireView().findViewById<TextView>(R.id.statisticRatingView).text = if (isShow) "88" else ""
        requireView().findViewById<TextView>(R.id.statisticCountView).text = if (isShow) "1" else ""
        requireView().findViewById<TextView>(R.id.statisticDistanceView).text = if (isShow) "900 км" else ""
        requireView().findViewById<TextView>(R.id.statisticTimeView).text = if (isShow) "26ч 30 м" else ""
        requireView().findViewById<TextView>(R.id.statisticAvgSpeedView).text = if (isShow) "100 км/ч" else ""
        requireView().findViewById<TextView>(R.id.statisticMaxSpeedView).text = if (isShow) "100 км/ч" else ""
    }

    override fun onDestroy() {
        // The view model is activity-scoped, so the step is reset here and the next instance of
        // this screen starts its walkthrough at step 0.
        viewModel.onBoardScreen.currentNumber = 0
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-sends the current tab, if one has been chosen, to selectTab on each resume.
        viewModel.selectedTab.value?.let { viewModel.selectTab(it) }
        // Handler() binds to the main thread's looper, so the onboarding check runs on the UI
        // thread about 300 ms after resume.
        Handler().postDelayed({ viewModel.checkShowOnBoard() }, 300)
    }

    override fun onPause() {
        // Hides the overlay before pausing without marking it viewed, so onboarding can be checked
        // again on the next resume.
        hideOnBoard(false)
        super.onPause()
    }
}
