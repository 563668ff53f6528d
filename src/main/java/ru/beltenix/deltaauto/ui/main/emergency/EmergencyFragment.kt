/*
 * Runs an emergency screen. Touch, click and swipe input goes to EmergencyViewModel and the shared
 * MainViewModel, and their LiveData results come back as status-text changes and slide-up dialogs.
 * onCreate gets MainViewModel, then observe() creates EmergencyViewModel and subscribes to signal
 * results, then location permissions are requested. onActivityCreated attaches the view listeners
 * and the view-lifecycle observers, so it relies on emergencyViewModel already existing. An
 * onboarding walkthrough hosted by MainActivity is stepped by swipes and buttons, and its current
 * step is kept in emergencyViewModel.onBoardScreen.
 */
package ru.beltenix.deltaauto.ui.main.emergency

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.ui.dialogs.InactiveAppDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaCircleLargeLayout
import ru.beltenix.deltaauto.ui.view.DeltaCircleLargeView
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.DeltaVideoPlayer
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.SlideUpNotificationDialog
import ru.beltenix.deltaauto.utils.OnBoard
import ru.beltenix.deltaauto.utils.OnSwipeTouchListener
import ru.beltenix.model.OnBoardAction

class EmergencyFragment : DaggerFragment() {

    /**
     * Scoped to the activity, so any other caller asking for MainViewModel with that activity as
     * owner gets this same instance.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Assigned in observe(), which onCreate calls before any listener or observer here touches it.
     */
    private lateinit var emergencyViewModel: EmergencyViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mDialog: SlideUpNotificationDialog
    /**
     * Built once when the fragment is constructed and reused for every inactive-account prompt;
     * onPause closes it.
     */
    val dialog = InactiveAppDialog()
    companion object {
        // Matched in onRequestPermissionsResult to recognise the answer to this fragment's
        // location request.
        private const val REQUEST_LOCATION_PERMISSION = 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_emergency, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)

        // observe() goes first because it creates emergencyViewModel. mDialog from initUi is used
        // only when an event arrives, and lifecycle-bound LiveData delivers no earlier than the
        // started state.
        observe()
        context?.let { initUi(it) }
        // Asks for both location permissions each time the fragment is created; the answer arrives
        // in onRequestPermissionsResult.
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            REQUEST_LOCATION_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Of the two callbacks passed here, the first starts location updates in
            // emergencyViewModel and the second shows the sosNoPermission notice.
            CommonUtils.checkLocationPermission(activity!!, {
                emergencyViewModel.startLocationUpdates(activity!!)
            }, {
                mDialog.showDialog(R.string.sosNoPermission)
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        view!!.findViewById<LinearLayout>(R.id.mCallButton).setOnClickListener {
            context?.let {
                emergencyViewModel.onCallClick(it)
            }
        }

        // Tracks holding rather than tapping. ACTION_DOWN marks the button pressed and pushes the
        // circle, and ACTION_UP unmarks it and releases the circle. Returning true consumes every
        // event, so performClick is called by hand on release.
        view!!.findViewById<LinearLayout>(R.id.mSignalButton).setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    val circleView = requireView().findViewById<DeltaCircleLargeLayout>(R.id.carIgnitionLayout)
                    circleView.findViewById<DeltaCircleLargeView>(R.id.circleView).push()
                }
                MotionEvent.ACTION_UP -> {
                    v.isPressed = false
                    v.performClick()
                    requireView().findViewById<DeltaCircleLargeLayout>(R.id.carIgnitionLayout)
                        .findViewById<DeltaCircleLargeView>(R.id.circleView).release()
                }
            }
            true
        }

        // The circle view reports progress through these callbacks: start and reset restyle the
        // status text, and completion asks the view model to send the signal.
        view!!.findViewById<DeltaCircleLargeLayout>(R.id.carIgnitionLayout).listener = object : DeltaCircleLargeView.Listener {
            override fun onStartSignal() {
                requireView().findViewById<TextView>(R.id.carSecurityTextView).apply {
                    isAllCaps = true
                    setText(R.string.sending_signal)
                    setTextColor(resources.getColor(R.color.circle_large_contour))
                    maxLines = 2
                }
            }

            override fun onResetSignal() {
                requireView().findViewById<TextView>(R.id.carSecurityTextView).apply {
                    isAllCaps = false
                    setText(R.string.sos_emergency_text)
                    setTextColor(resources.getColor(R.color.colorDynText))
                    // Raises maxLines from 2 back to 50 so the longer default text is not cut to
                    // two lines.
                    maxLines = 50
                }
            }

            override fun onCompleteSignal() {
                context?.let { emergencyViewModel.onSignalClick(it) }
            }

        }

        // The onboarding controls live in the activity's layout and are wired only when the view
        // model reports onboarding should show.
        if (emergencyViewModel.isShowOnBoard) {
            val activity = requireActivity() as MainActivity
            activity.findViewById<MaterialButton>(R.id.button_skip_on_board).setOnClickListener {
                hideOnBoard(true)
            }

            activity.findViewById<MaterialButton>(R.id.button_done_on_board).setOnClickListener {
                hideOnBoard(true)
            }

            activity.findViewById<MaterialButton>(R.id.button_next_on_board).setOnClickListener {
                // Move the step first, then re-render; handleOnBoard reads currentNumber to choose
                // what to highlight.
                emergencyViewModel.checkToRight()
                handleOnBoard()
            }

            activity.findViewById<OnBoard>(R.id.onBoarding).setOnTouchListener(object : OnSwipeTouchListener(requireContext()) {
                override fun onSwipeLeft() {
                    emergencyViewModel.checkToRight()
                    handleOnBoard()
                }
                override fun onSwipeRight() {
                    emergencyViewModel.checkToLeft()
                    handleOnBoard()
                }
            })
        }

        // A positive value opens the dialog. Resetting the backing value to 0 stops the same
        // prompt from reappearing when LiveData redelivers its last value to a new observer.
        mainViewModel.isActiveAcc.observe(viewLifecycleOwner, Observer<Int> {
            if (it > 0) {
                inactiveAppDialog(it)
                mainViewModel._isActiveAcc.value = 0
            }
        })

        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer<Int?> { count ->
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(count)
        })

        // A null value is ignored. True shows the current onboarding step, while false hides it
        // without marking it viewed.
        emergencyViewModel.onBoardShow.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) { handleOnBoard() } else { hideOnBoard(false) }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        startWaveVideo()
        mainViewModel.isAccountActive()
        // The onboarding check runs 300 ms after resume; its result comes back through
        // onBoardShow.
        Handler().postDelayed({ emergencyViewModel.checkShowOnBoard() }, 300)


    }

    override fun onPause() {
        // Hides onboarding without calling onBoardIsViewed, unlike the skip and done buttons.
        dialog?.close()
        hideOnBoard(false)
        super.onPause()
    }

    private fun startWaveVideo() {
        // Picks the night or day wave clip to match the current theme.
        val videoRes = if (requireContext().isNightMode()) {
            R.raw.wave_night_red
        } else {
            R.raw.wawe_red
        }
        // Builds an android.resource URI from the package name and the raw resource id, which the
        // player accepts as a path.
        val path = "android.resource://" + requireContext().packageName + "/" + videoRes
        requireView().findViewById<DeltaVideoPlayer>(R.id.waveVideoView).play(path)
    }

    private fun initUi(context: Context) {
        mDialog = SlideUpNotificationDialog(context)
    }

    private fun observe() {
        emergencyViewModel = ViewModelProviders.of(this, viewModelFactory).get(EmergencyViewModel::class.java)

        // Observed with the fragment as owner because it is registered in onCreate, before a view
        // lifecycle exists.
        emergencyViewModel.signalResult.observe(this, EventObserver {
            when (it) {
                SignalResult.SUCCESS -> {
                    // The success text is shown only while the signal button is still held;
                    // otherwise success changes nothing on screen.
                    if (requireView().findViewById<LinearLayout>(R.id.mSignalButton).isPressed){
                        requireView().findViewById<TextView>(R.id.carSecurityTextView).apply {
                            isAllCaps = true
                            setText(R.string.signal_sended)
                            setTextColor(resources.getColor(R.color.circle_large_contour))
                            maxLines = 2
                        }
                    }
                }
                SignalResult.ERROR_NETWORK -> {
                    mDialog.showDialog(R.string.sosNoNetwork)
                }
                SignalResult.ERROR_LOCATION -> {
                    mDialog.showDialog(R.string.sosNoLocation)
                }
                SignalResult.ERROR_PERMISSION -> {
                    mDialog.showDialog(R.string.sosNoPermission)
                }
            }
        })
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<DeltaToolbar>(R.id.toolbar)
        toolbar.setTitle(getString(R.string.title_fragment_emergency))
        toolbar.setOnBurgerClick {
            openMenu()
        }
    }

    private fun inactiveAppDialog(type: Int) {
        // The buttons are looked up inside the dialog only after showDialog has run.
        dialog.showDialog(activity, type)
        var buttonPay: GlowButton = dialog.dialog!!.findViewById(R.id.btn_pay)
        var buttonCancel: GlowButton = dialog.dialog!!.findViewById(R.id.btn_exit_or_change)
        buttonPay.setOnClickListener {
            mainViewModel.onOpenCabinetClick()
            dialog.dialog!!.cancel()
        }
        buttonCancel.setOnClickListener {
            // Type 1 opens the quit chooser, and any other positive type opens the car chooser;
            // both paths then cancel the dialog.
            if (type == 1) {
                mainViewModel.onOpenQuitChooserPanel()
            } else {
                mainViewModel.onOpenCarChooserPanel()
            }
            dialog.dialog!!.cancel()
        }
    }

    fun handleOnBoard() {
        val activity = requireActivity() as MainActivity
        // Step 0 highlights the send-SOS layout with SHOW, and step 1 highlights the call-operator
        // layout with NEXT. The activity returns the new step number, which is stored back. Any
        // other number does nothing.
        when (emergencyViewModel.onBoardScreen.currentNumber) {
            0 -> {
                emergencyViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(view!!.findViewById<LinearLayout>(R.id.layout_send_sos), emergencyViewModel.onBoardScreen, OnBoardAction.SHOW) }
            1 -> {
                emergencyViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(view!!.findViewById<LinearLayout>(R.id.layout_call_operator), emergencyViewModel.onBoardScreen, OnBoardAction.NEXT) }
        }
    }

    private fun hideOnBoard(isViewed: Boolean) {
        val activity = requireActivity() as MainActivity
        // Passes no view with VIEWED to close the walkthrough. Only when isViewed is true, as from
        // the skip and done buttons, is onBoardIsViewed also called.
        emergencyViewModel.onBoardScreen.currentNumber = activity.handlerCarOnBoard(null, emergencyViewModel.onBoardScreen, OnBoardAction.VIEWED)
        if (isViewed) emergencyViewModel.onBoardIsViewed()
    }
}
