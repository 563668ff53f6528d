/*
 * Shows the history screen for the chosen car: a list of recorded items with map previews, date
 * and type filter tabs, and a step-by-step onboarding overlay. User input on the tabs becomes
 * calls on HistoryViewModel, and its LiveData results come back to the list adapter and to two map
 * providers. onCreate builds the panel, maps and adapter and subscribes to the view models.
 * onViewCreated wires the onboarding controls, and onActivityCreated, which runs after it,
 * attaches the adapter to the RecyclerView and sets up the tabs and toolbar. The lifecycle
 * callbacks pass pause, stop, low-memory and destroy on to both maps.
 */
package ru.beltenix.deltaauto.ui.main.history

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import dagger.android.support.DaggerFragment
import java.util.Date
import javax.inject.Inject
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.clearBottomPanelListener
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.setBottomPanelListener
import ru.beltenix.deltaauto.ui.dialogs.InactiveAppDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.HistoryListAdapter
import ru.beltenix.deltaauto.ui.view.HistoryPanel
import ru.beltenix.deltaauto.ui.view.MapProvider
import ru.beltenix.deltaauto.ui.view.SlideUpDatePicker
import ru.beltenix.deltaauto.ui.view.TypeSelected
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.utils.OnSwipeTouchListener
import ru.beltenix.model.OnBoardAction
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.StyleListObject

class HistoryFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity share this
     * instance and its state.
     */
    internal lateinit var historyViewModel: HistoryViewModel

    internal lateinit var mainViewModel: MainViewModel

    internal lateinit var mPanel: HistoryPanel
    /**
     * Nullable because it is only built when a context is available in onCreate; the observers
     * reach it through safe calls.
     */
    internal var mAdapter: HistoryListAdapter? = null
    internal lateinit var mMapProvider: MapProvider
    /**
     * A second map, handed to the adapter for its dialog; style items are drawn only here, while
     * tracks are drawn on both maps.
     */
    internal lateinit var mMapProviderDialog: MapProvider
    internal lateinit var mDatePickerView: SlideUpDatePicker
    /**
     * One dialog instance per fragment, reused for every inactive-account event and closed in
     * onPause.
     */
    val dialog = InactiveAppDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        historyViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(HistoryViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // createUI must run before observe, because the observers read the lateinit panel and map
        // providers.
        context?.let { createUI(it) }
        observe()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initUI needs both requireView() and the adapter created in onCreate, so it runs here,
        // once the view exists.
        context?.let { initUI(it) }
        setupToolbar()

        // Every car selection resets the date tab to its default period.
        mainViewModel.chosenCar.observe(viewLifecycleOwner, Observer {
            mPanel.mDateTab.activateDefault()
        })

        // Null values are ignored; false hides the overlay without marking the onboarding as
        // viewed.
        historyViewModel.onBoardShow.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    handlerBoard()
                } else {
                    hideOnBoard(false)
                }
            }
        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The onboarding widgets are in the activity's layout, not the fragment's, so they are
        // looked up on the activity; they are only wired when onboarding is due at view creation.
        if (historyViewModel.isShowOnBoard) {

            val activity = requireActivity() as MainActivity

            val doneButton: MaterialButton = activity.findViewById(R.id.button_done_on_board)
            doneButton.setOnClickListener { hideOnBoard(true) }

            val skipButton: MaterialButton = activity.findViewById(R.id.button_skip_on_board)
            val nextButton: MaterialButton = activity.findViewById(R.id.button_next_on_board)

            val onBoard: OnBoard = activity.findViewById(R.id.onBoarding)

            skipButton.setOnClickListener { hideOnBoard(true)  }

            // Next and a left swipe both move a step forward, a right swipe moves back, and
            // handlerBoard then redraws for the new currentNumber.
            nextButton.setOnClickListener {

                historyViewModel.checkToRight()

                handlerBoard()
            }

            onBoard.setOnTouchListener(object: OnSwipeTouchListener(requireContext()) {
                override fun onSwipeLeft() {

                    historyViewModel.checkToRight()

                    handlerBoard()

                }

                override fun onSwipeRight() {

                    historyViewModel.checkToLeft()

                    handlerBoard()

                }
            })
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<DeltaToolbar>(R.id.toolbar)
        toolbar.setTitle(getString(R.string.title_fragment_history))
        toolbar.setOnBurgerClick { openMenu() }
        toolbar.setOnBackClick { findNavController().popBackStack() }
    }

    private fun createUI(context: Context) {
        mPanel = HistoryPanel(context)

        mMapProvider = MapProvider(context)
        mMapProvider.setProvider(historyViewModel.mapType)

        mMapProviderDialog = MapProvider(context)
        mMapProviderDialog.setProvider(historyViewModel.mapType)

        mAdapter = HistoryListAdapter(context, mPanel, mMapProvider, mMapProviderDialog) {
            historyViewModel.getTrackDetail(it)
        }
        // The default period is only activated when no time tab is stored, so a saved selection is
        // not overwritten.
        if (historyViewModel.dataUI.timeTabIndex == null)
            mPanel.mDateTab.activateDefault()
    }

    private fun initUI(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.mList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mList).adapter = mAdapter
        mDatePickerView = SlideUpDatePicker(context)
        initTabs()
    }

    private fun observe() {
        // These observers use the fragment itself as lifecycle owner, not the view, so they stay
        // registered while the view is recreated.
        historyViewModel.uiData.observe(this, Observer { model ->
            mPanel.mDateTab.activateUI(model?.timeTabIndex)
            mPanel.mTypeTab.activateUI(model?.uiEventList)
        })

        historyViewModel.progressVisibility.observe(this, Observer {
            changeProgressVisibility(it)
        })
        historyViewModel.progressMapVisibility.observe(this, Observer {
            mMapProvider.toggleProgress(it)
            mMapProviderDialog.toggleProgress(it)
        })
        // A loaded track is drawn, and then its style list and driving score are requested for the
        // same time span; null clears only the main map.
        historyViewModel.detailedTrackObject.observe(this, Observer {

            if (it != null) {
                showTrackData(it)
                historyViewModel.getListStyleDetailNetwork(it)
                historyViewModel.getDrivingScore(it.timeBegin, it.timeEnd)
            } else
                mMapProvider.map?.clearObjects()
        })

        // Null clears the main map, not the dialog map that the style items are drawn on.
        historyViewModel.detailedStyleObject.observe(this, Observer {

            if (it != null)
                showTrackDataOnDialog(it)
            else
                mMapProvider.map?.clearObjects()
        })

        historyViewModel.listItems.observe(this, Observer {
            mAdapter?.setData(it)
        })

        historyViewModel.drivingScore.observe(this, Observer {
            mAdapter?.showLastTrackRank(it)
        })

        // A positive value opens the dialog with that value as its type, and resetting it to 0
        // stops a later re-delivery from opening the dialog again.
        mainViewModel.isActiveAcc.observe(this, Observer {
            if (it > 0) {
                inactiveAppDialog(it)
                mainViewModel._isActiveAcc.value = 0
            }
        })
        mainViewModel.unreadNewsCount.observe(this, Observer {
            val toolbar = requireView().findViewById<DeltaToolbar>(R.id.toolbar)
            toolbar.setNotifyCount(it)
        })
    }

    private fun showTrackDataOnDialog(detailedStyleObject: List<StyleListObject>) {
        // Returns without drawing if the dialog map is not ready yet.
        val mapObject = mMapProviderDialog.map ?: return
        mapObject.drawStyleItem(detailedStyleObject)
    }

    /**
     * Both maps are cleared first, so each shows only the latest track, converted from API points
     * to LatLng.
     */
    private fun showTrackData(detailedTrackObject: DetailedTrackObject) {
        mMapProvider.map?.let {
            it.clearObjects()
            it.drawTrackMod(CommonUtils.apiPointListToLatLng(detailedTrackObject.points))
        }

        mMapProviderDialog.map?.let {
            it.clearObjects()
            it.drawTrackMod(CommonUtils.apiPointListToLatLng(detailedTrackObject.points))
        }
    }

    fun getListItems(from: Date, to: Date) {
        historyViewModel.getListItems(from, to)
    }

    private fun selectFilter(sel: TypeSelected) {
        historyViewModel.selectFilter(sel)
    }

    private fun initTabs() {
        mPanel.mDateTab.onSelect = HistoryPeriodSelectedListener(this)
        // When the bottom panel closes while the selected date category uses a date picker, every
        // date tab is unselected, since no date was confirmed.
        setBottomPanelListener { isOpen ->
            val selectedDateCategory = mPanel.mDateTab.selectedCategory
            if (!isOpen && selectedDateCategory?.datePickerMode != null) {
                mPanel.mDateTab.unselectAll()
            }
        }

        // The chosen type list is saved in dataUI before filtering, so uiData can restore the tab
        // state later.
        mPanel.mTypeTab.onClick = {
            historyViewModel.dataUI.uiEventList = it
            selectFilter(TypeSelected.create(it))
        }
    }

    override fun onResume() {
        super.onResume()
        mMapProvider.map?.onResume()
        mMapProviderDialog.map?.onResume()
        mainViewModel.isAccountActive()

        // Asks the view model whether onboarding is due 300 ms after resume, on the looper of the
        // thread that creates this Handler.
        Handler().postDelayed({

            historyViewModel.checkShowOnBoard()

        }, 300)
    }

    override fun onPause() {
        mMapProvider.map?.onPause()
        mMapProviderDialog.map?.onPause()
        dialog.close()
        // Passing false leaves the onboarding marked as not viewed, so checkShowOnBoard can show
        // it again after the next resume.
        hideOnBoard(false)
        super.onPause()
    }

    override fun onStop() {
        // Removes the bottom panel listener that initTabs registered.
        clearBottomPanelListener()
        mMapProvider.map?.onStop()
        mMapProviderDialog.map?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        mMapProvider.map?.onLowMemory()
        mMapProviderDialog.map?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        mMapProvider.map?.onDestroy()
        mMapProviderDialog.map?.onDestroy()
        super.onDestroyView()
    }

    private fun inactiveAppDialog(type: Int) {
        // Type 1 makes the second button open the quit chooser and any other type the car chooser;
        // both buttons cancel the dialog after their action.
        dialog.showDialog(activity, type)

        val btn_pay: GlowButton = dialog.dialog!!.findViewById<GlowButton>(R.id.btn_pay)
        val btn_exit: GlowButton = dialog.dialog!!.findViewById(R.id.btn_exit_or_change)

        btn_pay.setOnClickListener {
            mainViewModel.onOpenCabinetClick()
            dialog.dialog!!.cancel();
        }

        btn_exit.setOnClickListener {
            if (type == 1)
                mainViewModel.onOpenQuitChooserPanel()
            else
                mainViewModel.onOpenCarChooserPanel()
            dialog.dialog!!.cancel()
        }
    }

    /**
     * Lets the activity close the overlay with no target view and the VIEWED action, and stores
     * the screen number it returns; only isViewed = true records the onboarding as seen for good.
     */
    private fun hideOnBoard(isViewed: Boolean) {

        val activity = requireActivity() as MainActivity

        val screenNumber = activity.handlerCarOnBoard(
            null,
            historyViewModel.onBoardScreen,
            OnBoardAction.VIEWED
        )
        historyViewModel.onBoardScreen.currentNumber = screenNumber

        if (isViewed) {
            historyViewModel.onBoardIsViewed()
        }

    }

    /**
     * Runs the onboarding as a state machine on onBoardScreen.currentNumber and stores the number
     * the activity returns as the next state. Step 0 first makes sure type button 0 is selected,
     * then highlights it with SHOW. Steps 1 and 2 point at the adapter's event item and map item
     * with NEXT; those views may be null. For example, after checkToRight moves the number from 0
     * to 1, this highlights mAdapter.eventItem. Any other number does nothing.
     */
    fun handlerBoard() {

        val activity = requireActivity() as MainActivity

        when (historyViewModel.onBoardScreen.currentNumber) {

            0 -> {

                if (!mPanel.mTypeTab.isSelect(0)) {
                    mPanel.mTypeTab.select(0)
                }
                val buttonFirstEventType = mPanel.mTypeTab.getFirstButton()
                val result = activity.handlerCarOnBoard(
                    buttonFirstEventType,
                    historyViewModel.onBoardScreen,
                    OnBoardAction.SHOW
                )
                historyViewModel.onBoardScreen.currentNumber = result
            }

            1 -> {

                val eventItem: View? = mAdapter?.eventItem
                val result: Int = activity.handlerCarOnBoard(
                    eventItem,
                    historyViewModel.onBoardScreen,
                    OnBoardAction.NEXT
                )
                historyViewModel.onBoardScreen.currentNumber = result


            }

            2 -> {

                val mapItem: View? = mAdapter?.mapItem
                val result: Int = activity.handlerCarOnBoard(
                    mapItem,
                    historyViewModel.onBoardScreen,
                    OnBoardAction.NEXT
                )
                historyViewModel.onBoardScreen.currentNumber = result
            }

        }

    }

}
