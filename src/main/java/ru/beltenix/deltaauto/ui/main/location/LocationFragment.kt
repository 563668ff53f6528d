/*
 * Shows the tracked car on a map, either as a single marker at its last position or, in track
 * mode, as drawn tracks for a chosen period. View models come from the activity in onCreate, and
 * observe() subscribes to their LiveData. Views, toolbar and the map provider are wired in
 * onActivityCreated. refreshLastData is the shared redraw path: position updates, track results,
 * UI state changes and the map provider callback all go through it. Lifecycle calls are forwarded
 * to the map, and onboarding steps are driven through MainActivity.handlerCarOnBoard, with the
 * step number held in the view model.
 */
package ru.beltenix.deltaauto.ui.main.location

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import dagger.android.support.DaggerFragment
import java.util.Date
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.clearBottomPanelListener
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.setBottomPanelListener
import ru.beltenix.deltaauto.toFormattedString
import ru.beltenix.deltaauto.ui.dialogs.InactiveAppDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DatePeriodItem
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.ImageViewGlow
import ru.beltenix.deltaauto.ui.view.MadMap
import ru.beltenix.deltaauto.ui.view.MapProvider
import ru.beltenix.deltaauto.ui.view.SlideDownAddressPanel
import ru.beltenix.deltaauto.ui.view.SlideUpDatePicker
import ru.beltenix.deltaauto.ui.view.TabsTimeFilter
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.utils.OnSwipeTouchListener
import ru.beltenix.model.OnBoardAction
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.ObjectData

class LocationFragment : DaggerFragment() {
    /**
     * Latest value from boardAddress, cached so the searchingState observer can show it once
     * searching ends; it stays null until the first emission.
     */
    private var mBoardAddress: String? = null
    internal lateinit var mainViewModel: MainViewModel
    internal lateinit var locationViewModel: LocationViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned only in createMapProvider, which runs only when context is non-null in
     * onActivityCreated. Its inner map may still be null, so every map call below goes through ?.
     */
    internal lateinit var mMapProvider: MapProvider
    internal lateinit var mDatePickerView: SlideUpDatePicker
    /**
     * One dialog instance per fragment, shown by inactiveAppDialog and closed on every onPause.
     */
    val dialog = InactiveAppDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    /*
     *
    Lifecycle
     *
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both models are scoped to the activity, so they outlive this fragment and are shared
        // with other fragments of it. viewModelFactory is already injected here because
        // DaggerFragment injects in onAttach.
        locationViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(LocationViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // Observers use the fragment as owner, and LiveData delivers to them only while it is at
        // least STARTED. By then onCreateView has run, which the requireView() calls inside rely
        // on.
        observe()
    }

    private fun observeObjectPosition(objectData: ObjectData?) {
        // The emitted point only gates the redraw; refreshLastData reads its data from the view
        // model again.
        objectData?.objectPoint?.let {
            mMapProvider.map?.run {
                refreshLastData()
            }
        }
    }

    private fun showLastCarLocation(move: Boolean) {
        mMapProvider.map?.run {
            // Clearing first leaves at most one car marker on the map.
            clearObjects()
            locationViewModel.objectData.value?.objectPoint?.let {
                placeMarker(CommonUtils.apiPointToLatLng(it), MadMap.MarkerType.Car, move)
            }
        }
    }

    private fun showLastTrackData(move: Boolean){
        mMapProvider.map?.run {
            clearObjects()
            // When the track list is null, the map is only cleared.
            locationViewModel.detailedTrackObject.value?.let {
                drawTracks(it, move)
            }
        }
    }

    /**
     * Picks tracks or the car marker from dataUI.trackButtonActive and always asks the map to move
     * to the drawn data.
     */
    private fun refreshLastData() {
        if (locationViewModel.dataUI.trackButtonActive) {
            showLastTrackData(true)
        } else {
            showLastCarLocation(true)
        }
    }

    private fun observe() {
        locationViewModel.objectData.observe(this, NullableObserver(this::observeObjectPosition))

        locationViewModel.boardAddress.observe(this, object : Observer<String?> {
            override fun onChanged(t: String?) {
                mBoardAddress = t
            }
        })

        locationViewModel.uiData.observe(this, NullableObserver { observeUIData(it!!) })

        locationViewModel.progressVisibility.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                changeProgressVisibility(t!!)
            }
        })

        locationViewModel.searchingState.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                // While searching, the panel shows the searching text; afterwards it shows the
                // cached address. Both cases pass the formatted objectLastMessage as the second
                // line, or null when there is no object data.
                if (t!!) {
                    requireView().findViewById<SlideDownAddressPanel>(R.id.locationBoardView).setText(getString(R.string.searching), locationViewModel.objectData.value?.objectLastMessage?.toFormattedString(requireContext()))
                } else {
                    requireView().findViewById<SlideDownAddressPanel>(R.id.locationBoardView).setText(mBoardAddress, locationViewModel.objectData.value?.objectLastMessage?.toFormattedString(requireContext()))
                }
            }
        })
        locationViewModel.detailedTrackObject.observe(this, object : Observer<List<DetailedTrackObject>?> {
            override fun onChanged(t: List<DetailedTrackObject>?) {
                // Null is treated as a failed request and an empty list as no tracks for the
                // period. In both cases refreshLastData still runs, so old tracks are cleared.
                if (t == null) {
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                } else if (t.isNullOrEmpty()) {
                    Toast.makeText(context, R.string.nothing_found, Toast.LENGTH_SHORT).show()
                }
                refreshLastData()
            }
        })

        locationViewModel.isDemoMode.observe(this, object : Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                if (t!!){
                    requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab).activateDemo()
                } else{
                    // When demo mode is off, the default tab is activated only if no tab was
                    // chosen yet, so a user's earlier choice survives.
                    if (locationViewModel.dataUI.chosenTabIndex == null) {
                        requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab).activateDefault()
                    }
                }
            }
        })

        locationViewModel.onBoardShow.observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                // A null value is ignored, true starts or advances onboarding, and false hides it
                // without marking it viewed.
                if (b != null) {
                    if (b) {
                        handlerBoard()
                    } else {
                        hideOnBoard(false)
                    }
                }
            }
        })

        locationViewModel.navigateToAuth.observe(this, object : Observer<Event<Unit>> {
            override fun onChanged(event: Event<Unit>?) {
                // getContentIfNotHandled makes the auth screen open once per event, even if the
                // observer receives the same value again.
                event?.getContentIfNotHandled()?.let { (activity as MainActivity).openAuthActivity() }
            }
        })

        mainViewModel.unreadNewsCount.observe(this, object : Observer<Int> {
            override fun onChanged(count: Int?) {
                requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(count)
            }
        })
    }

    /**
     * Track mode shows the period tabs and hides the address panel, and normal mode does the
     * reverse. The selected tab, the toolbar title and the map contents all follow the same flag.
     */
    private fun observeUIData(dataUI: LocationUIData) {
        val mIvTrackButton = requireView().findViewById<ImageViewGlow>(R.id.trackButton)
        mIvTrackButton.isSelected = dataUI.trackButtonActive
        val mBoardView = requireView().findViewById<SlideDownAddressPanel>(R.id.locationBoardView)
        mBoardView.visibility = if (dataUI.trackButtonActive) View.GONE else View.VISIBLE
        val mTabsView = requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab)
        mTabsView.visibility = if (dataUI.trackButtonActive) View.VISIBLE else View.GONE
        requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab).activateUI(dataUI.chosenTabIndex)
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).setTitle(getString(if (dataUI.trackButtonActive) R.string.title_fragment_location_tracks else R.string.title_fragment_location))
        refreshLastData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d("debug_dmm", "create")

        // Starts loading the object before the views are wired; its results reach the map through
        // the observers set up in onCreate.
        locationViewModel.findObject()
        setupToolbar()
        initUI()
        context?.run {
            createMapProvider(this)
        }
        // A positive type shows the inactive dialog and is then reset to 0, so the same value does
        // not show the dialog again on re-observation. For example, type 2 shows it once and the
        // stored value becomes 0.
        mainViewModel.isActiveAcc.observe(viewLifecycleOwner, object : Observer<Int>{
            override fun onChanged(type: Int?) {
                if (type!!>0) {
                    inactiveAppDialog(type)
                    mainViewModel._isActiveAcc.value = 0
                }
            }
        })
    }

    private fun createMapProvider(context: Context) {
        mMapProvider = MapProvider(context)
        // The provider starts from the saved map type, the selected car icon and the coordinate
        // stored in onStop; its trailing callback redraws the current data.
        mMapProvider.setProvider(locationViewModel.getMapType(), mainViewModel.getSelectedCarIcon(), locationViewModel.dataUI.lastCoordinate) {
            refreshLastData()
        }
        // Clearing the wrapper first keeps only one provider view in it when the view is rebuilt.
        requireView().findViewById<LinearLayout>(R.id.mMapProviderWrap).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.mMapProviderWrap).addView(mMapProvider)
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<DeltaToolbar>(R.id.toolbar)
        toolbar.setTitle(getString(R.string.title_fragment_location))
        toolbar.setOnBurgerClick {
            openMenu()
        }
    }

    override fun onResume() {

        super.onResume()
        // The bottom panel listener is set on each resume and cleared in onStop, so it is active
        // only while the fragment is visible.
        initBottomPanelListeners()
        mMapProvider.map?.onResume()
        // Asks again on every resume whether the account is active, and the isActiveAcc observer
        // may then show the dialog. checkShowOnBoard may emit onBoardShow.
        mainViewModel.isAccountActive()
        locationViewModel.checkShowOnBoard()

    }

    override fun onPause() {
        mMapProvider.map?.onPause()
        dialog.close()
        // Hidden without marking it viewed, so onboarding can appear again on the next resume.
        hideOnBoard(false)
        super.onPause()
    }

    override fun onStop() {
        clearBottomPanelListener()
        mMapProvider.map?.onStop()
        // Saved for createMapProvider, so a recreated map starts where this one stopped.
        locationViewModel.dataUI.lastCoordinate = mMapProvider.map?.lastCoordinate
        super.onStop()
    }

    override fun onLowMemory() {
        mMapProvider.map?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        mMapProvider.map?.onDestroy()
        super.onDestroyView()
    }

    /*
     *
    UI
     *
     */
    private fun initUI() {
        mDatePickerView = SlideUpDatePicker(requireContext())
        initTabs()

        requireView().findViewById<ImageViewGlow>(R.id.plusButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                zoomInPressed()
            }
        })
        requireView().findViewById<ImageViewGlow>(R.id.minusButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                zoomOutPressed()
            }
        })
        requireView().findViewById<ImageViewGlow>(R.id.userLocationButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                onPressUserLocation()
            }
        })
        requireView().findViewById<ImageViewGlow>(R.id.trackButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                locationViewModel.onPressTrackButton()
            }
        })
        // The onboarding controls live in the activity layout and are bound only if isShowOnBoard
        // is true when the UI is initialised.
        if (locationViewModel.isShowOnBoard) {
            val activity = requireActivity() as MainActivity
            activity.findViewById<MaterialButton>(R.id.button_done_on_board).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    hideOnBoard(true)
                }
            })
            activity.findViewById<MaterialButton>(R.id.button_skip_on_board).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    hideOnBoard(true)
                }
            })
            activity.findViewById<MaterialButton>(R.id.button_next_on_board).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    // The view model advances the step, then handlerBoard renders the step now
                    // stored in onBoardScreen.
                    locationViewModel.checkToRight()
                    handlerBoard()
                }
            })
            activity.findViewById<OnBoard>(R.id.onBoarding).setOnTouchListener(object : OnSwipeTouchListener(
                requireContext()
            ) {
                override fun onSwipeLeft() {
                    locationViewModel.checkToRight()
                    handlerBoard()
                }

                override fun onSwipeRight() {
                    locationViewModel.checkToLeft()
                    handlerBoard()
                }
            })
        }
    }

    private fun initTabs() {
        requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab).onSelect = TrackPeriodSelectedListener(this)
    }

    private fun initBottomPanelListeners() {
        // When the panel reports it cannot close and the selected tab uses a date picker, all tabs
        // are unselected.
        setBottomPanelListener{ canClose ->
            val mTabsView = requireView().findViewById<TabsTimeFilter>(R.id.mapDateTab)
            val selectedCategory : DatePeriodItem? = mTabsView.selectedCategory
            if (!canClose && selectedCategory?.datePickerMode != null) {
                mTabsView.unselectAll()
            }
        }
    }
    /*
     *
     Buttons logic
    *
 */

    private fun zoomInPressed() {

        mMapProvider.map?.run {
            val currentZ = zoom
            // Zoom is kept within MapProvider's bounds: at MAX_ZOOM a press does nothing, and
            // below it the zoom rises by exactly 1.
            if (currentZ < MapProvider.MAX_ZOOM) {
                zoom = (currentZ + 1)
            }
        }
    }

    private fun zoomOutPressed() {
        mMapProvider.map?.run {
            val currentZ = zoom
            if (currentZ > MapProvider.MIN_ZOOM) {
                zoom = (currentZ - 1)
            }
        }
    }

    private fun onPressUserLocation() {
        // The map moves to the user only inside the permission callback, so it does not move
        // before permission is handled.
        mMapProvider.requestTrackPermission {
            mMapProvider.moveToUserLocation()
        }
    }
    /**
     * Requests track details for the period; results arrive through the detailedTrackObject
     * observer, which redraws the map.
     */
    fun getTrackDetailPerPeriod(from: Date, to: Date) {
        locationViewModel.getTracksDetail(from, to)
    }

    private fun inactiveAppDialog(type: Int) {
        dialog.showDialog(activity, type)
        // The buttons are looked up on the dialog created by showDialog, so they must be wired
        // after that call.
        dialog.dialog!!.run {
            val btn_pay = this.findViewById(R.id.btn_pay) as GlowButton
            val btn_exit_or_change = this.findViewById(R.id.btn_exit_or_change) as GlowButton
            btn_pay.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mainViewModel.onOpenCabinetClick()
                    dialog.dialog!!.run {
                        this.cancel()
                    }
                }
            })
            btn_exit_or_change.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Type 1 opens the quit chooser, and any other positive type opens the car
                    // chooser; the dialog is cancelled either way.
                    if (type == 1) {
                        mainViewModel.onOpenQuitChooserPanel()
                    }
                    else {
                        mainViewModel.onOpenCarChooserPanel()
                    }
                    dialog.dialog!!.run {
                        this.cancel()
                    }
                }
            })
        }
    }

    private fun hideOnBoard(isViewed: Boolean) {
        val activity = requireActivity() as MainActivity
        // handlerCarOnBoard returns the next step number, which is written back into
        // onBoardScreen. The view model is told only when the user finished or skipped onboarding.
        locationViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(null, locationViewModel.onBoardScreen, OnBoardAction.VIEWED)
        if (isViewed) {
            locationViewModel.onBoardIsViewed()
        }
    }

    fun handlerBoard() {
        val activity = requireActivity() as MainActivity
        // Step 0 shows onboarding without an anchor, step 1 anchors to the track button and step 2
        // to the user location button. Any other step number does nothing here.
        when(locationViewModel.onBoardScreen.currentNumber) {
            0 -> {
                locationViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(null, locationViewModel.onBoardScreen, OnBoardAction.SHOW)
            }
            1-> {
                val view = requireView().findViewById<ImageViewGlow>(R.id.trackButton)
                locationViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(view, locationViewModel.onBoardScreen, OnBoardAction.NEXT)
            }
            2-> {
                val view = requireView().findViewById<ImageViewGlow>(R.id.userLocationButton)
                locationViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(view, locationViewModel.onBoardScreen, OnBoardAction.NEXT)
            }
        }
    }

    override fun onDestroy() {
        // The step lives in an activity-scoped view model, so it is reset here for the next
        // instance of this fragment to start at step 0.
        locationViewModel.onBoardScreen.currentNumber = 0
        super.onDestroy()
    }
}
