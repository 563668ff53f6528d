/*
 * Shows a panel of heating and ventilation blocks whose taps flip flags in a shared
 * ComfortViewModel and whose look follows those flags back through LiveData. onCreate fetches the
 * view model and calls init, onActivityCreated wires the click listeners and then the observers,
 * and onDestroy calls clear. Each flag has its own LiveData, and its observer swaps the block's
 * background and icons between an active and an inactive drawable. The save button calls send, and
 * its visibility follows saveVisible. Progress and errors are handed to helpers outside the class,
 * and close both closes the bottom panel and leaves the screen.
 */
package ru.beltenix.deltaauto.ui.main.comfort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_comfort.view.*

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.SlideUpMessageDialog

class ComfortFragment : DaggerFragment() {

    //подключение viewModel из Dagger
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Internal so other classes in the module can reach it; it is assigned in onCreate, and using
     * it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: ComfortViewModel
    private lateinit var mainViewModel: MainViewModel

    /**
     * Assigned only in initUi, so it exists once the view is set up and is rebuilt each time that
     * happens.
     */
    internal lateinit var mDialog: SlideUpMessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity rather than the fragment, so a recreated fragment gets the same
        // instance while the activity lives, and init runs again on it each time onCreate runs.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ComfortViewModel::class.java)
        viewModel.init()
        //подключение MainViewModel
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_comfort, container, false)
    }

    /**
     * Runs after onCreateView, so the view exists here; initUi must run before observe because
     * observe's callbacks use views that initUi configures and mDialog must be set early.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
    }

    private fun initUi() {
        mDialog = SlideUpMessageDialog(requireContext())
        // view!! throws a NullPointerException if no view exists; these listeners rely on being
        // set only while the view is alive.
        view!!.backImageButton.setOnClickListener {
            findNavController().popBackStack()
        }
        view!!.saveButton.setOnClickListener {
            // Tapping save only hands off to the view model; the button's visibility is driven
            // separately by saveVisible in observe.
            viewModel.send()
        }
        // Every heating block just asks the view model to flip its flag; the new look arrives
        // later through the matching observer, not from the listener.
        view!!.frontGlassView.setOnClickListener {
            viewModel.toggleTermFrontGlass()
        }
        view!!.mirrorsView.setOnClickListener {
            viewModel.toggleTermMirror()
        }
        view!!.frontLeftSeatView.setOnClickListener {
            viewModel.toggleTermFrontLeftSeat()
        }
        view!!.frontRightSeatView.setOnClickListener {
            viewModel.toggleTermFrontRightSeat()
        }
        view!!.backLeftSeatView.setOnClickListener {
            viewModel.toggleTermBackLeftSeat()
        }
        view!!.backRightSeatView.setOnClickListener {
            viewModel.toggleTermBackRightSeat()
        }
        view!!.backGlassView.setOnClickListener {
            viewModel.toggleTermBackGlass()
        }
        view!!.wheelView.setOnClickListener {
            viewModel.toggleTermWheel()
        }

        // The ventilation blocks follow the same pattern, using a separate set of flags in the
        // view model.
        view!!.frontVentLeftSeatView.setOnClickListener {
            viewModel.toggleVentilationFrontLeftSeat()
        }
        view!!.frontVentRightSeatView.setOnClickListener {
            viewModel.toggleVentilationFrontRightSeat()
        }
        view!!.backVentLeftSeatView.setOnClickListener {
            viewModel.toggleVentilationBackLeftSeat()
        }
        view!!.backVentRightSeatView.setOnClickListener {
            viewModel.toggleVentilationBackRightSeat()
        }

    }

    fun observe() {
        // viewLifecycleOwner removes these observers when the view is destroyed, so a new view
        // after a back-navigation gets a fresh set without duplicates.
        viewModel.progressVisibility.observe(viewLifecycleOwner, Observer {
            changeProgressVisibility(it)
        })
        // Errors go through EventObserver to a ComfortErrorHandler that is given this fragment,
        // which is why close is internal.
        viewModel.error.observe(viewLifecycleOwner, EventObserver(ComfortErrorHandler(this)))
        viewModel.saveVisible.observe(viewLifecycleOwner, Observer {
            // it == true maps null and false alike to hidden; INVISIBLE keeps the button's space,
            // so the layout does not shift when it appears.
            view!!.saveButton.visibility = if (it == true) View.VISIBLE else View.INVISIBLE
        })
        viewModel.termFrontGlass.observe(viewLifecycleOwner, Observer {
            // Same mapping in every observer below: true picks the active drawable, while false or
            // a null value picks the inactive one. For example, true here gives
            // bg_term_block_active with ic_term_front_glass_active, and null gives
            // bg_comfort_block with ic_term_front_glass.
            view!!.frontGlassView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.frontGlassIconView.setImageResource(if (it == true) R.drawable.ic_term_front_glass_active else R.drawable.ic_term_front_glass)
        })
        viewModel.termMirror.observe(viewLifecycleOwner, Observer {
            view!!.mirrorsView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            // The mirror block changes three images as well as its background, so all four calls
            // must stay in step to keep the block consistent.
            view!!.mirrorTopArc.setImageResource(if (it == true) R.drawable.ic_term_top_active else R.drawable.ic_term_top)
            view!!.leftMirrorIconView.setImageResource(if (it == true) R.drawable.ic_term_left_mirror_active else R.drawable.ic_term_left_mirror)
            view!!.rightMirrorIconView.setImageResource(if (it == true) R.drawable.ic_term_right_mirror_active else R.drawable.ic_term_right_mirror)
        })
        viewModel.termFrontLeftSeat.observe(viewLifecycleOwner, Observer {
            view!!.frontLeftSeatView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.frontLeftSeatIconView.setImageResource(if (it == true) R.drawable.ic_term_chair_active else R.drawable.ic_term_chair)
        })
        viewModel.termFrontRightSeat.observe(viewLifecycleOwner, Observer {
            view!!.frontRightSeatView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.frontRightSeatIconView.setImageResource(if (it == true) R.drawable.ic_term_chair_active else R.drawable.ic_term_chair)
        })
        viewModel.termBackLeftSeat.observe(viewLifecycleOwner, Observer {
            view!!.backLeftSeatView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.backLeftSeatIconView.setImageResource(if (it == true) R.drawable.ic_term_chair_active else R.drawable.ic_term_chair)
            // The rear seats also switch an arc image, unlike the front seats.
            view!!.backLeftSeatArc.setImageResource(if (it == true) R.drawable.ic_term_bottom_left_active else R.drawable.ic_term_bottom_left)
        })
        viewModel.termBackRightSeat.observe(viewLifecycleOwner, Observer {
            view!!.backRightSeatView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.backRightSeatIconView.setImageResource(if (it == true) R.drawable.ic_term_chair_active else R.drawable.ic_term_chair)
            view!!.backRightSeatArc.setImageResource(if (it == true) R.drawable.ic_term_bottom_right_active else R.drawable.ic_term_bottom_right)
        })
        viewModel.termBackGlass.observe(viewLifecycleOwner, Observer {
            view!!.backGlassView.setBackgroundResource(if (it == true) R.drawable.bg_term_block_active else R.drawable.bg_comfort_block)
            view!!.backGlassIconView.setImageResource(if (it == true) R.drawable.ic_term_window_back_active else R.drawable.ic_term_window_back)
        })
        viewModel.termWheel.observe(viewLifecycleOwner, Observer {
            // wheelView changes its image resource rather than its background, unlike the other
            // blocks.
            view!!.wheelView.setImageResource(if (it == true) R.drawable.ic_term_oval_active else R.drawable.ic_term_oval)
            view!!.wheelIconView.setImageResource(if (it == true) R.drawable.ic_term_wheel_active else R.drawable.ic_term_wheel)
        })
        viewModel.ventilationFrontLeftSeat.observe(viewLifecycleOwner, Observer {
            // Ventilation uses its own active background but shares bg_comfort_block for the
            // inactive state with the heating blocks.
            view!!.frontVentLeftSeatView.setBackgroundResource(if (it == true) R.drawable.bg_ventilation_block_active else R.drawable.bg_comfort_block)
            view!!.frontVentLeftSeatIconView.setImageResource(if (it == true) R.drawable.ic_ventilation_chair_actiive else R.drawable.ic_ventilation_chair)
        })
        viewModel.ventilationFrontRightSeat.observe(viewLifecycleOwner, Observer {
            view!!.frontVentRightSeatView.setBackgroundResource(if (it == true) R.drawable.bg_ventilation_block_active else R.drawable.bg_comfort_block)
            view!!.frontVentRightSeatIconView.setImageResource(if (it == true) R.drawable.ic_ventilation_chair_actiive else R.drawable.ic_ventilation_chair)
        })
        viewModel.ventilationBackLeftSeat.observe(viewLifecycleOwner, Observer {
            view!!.backVentLeftSeatView.setBackgroundResource(if (it == true) R.drawable.bg_ventilation_block_active else R.drawable.bg_comfort_block)
            view!!.backVentLeftSeatIconView.setImageResource(if (it == true) R.drawable.ic_ventilation_chair_actiive else R.drawable.ic_ventilation_chair)
        })
        viewModel.ventilationBackRightSeat.observe(viewLifecycleOwner, Observer {
            view!!.backVentRightSeatView.setBackgroundResource(if (it == true) R.drawable.bg_ventilation_block_active else R.drawable.bg_comfort_block)
            view!!.backVentRightSeatIconView.setImageResource(if (it == true) R.drawable.ic_ventilation_chair_actiive else R.drawable.ic_ventilation_chair)
        })
    }

    /**
     * Closes the bottom panel first, then pops this screen off the navigation back stack.
     */
    internal fun close() {
        closeBottomPanel()
        findNavController().popBackStack()
    }

    override fun onDestroy() {
        // clear runs on every fragment destroy even though the instance is activity-scoped and
        // outlives the fragment; the next onCreate then calls init on the same object.
        viewModel.clear()
        super.onDestroy()
    }
}
