/*
 * Full-screen dialog menu with two view models. MenuViewModel supplies the car name and the unread
 * news badge. MainViewModel receives the click events of most rows. The remaining rows navigate
 * directly on the activity's nav controller. Every row and the close button share one rule: the
 * dialog is dismissed first, and only then does the row's action run.
 */
package ru.beltenix.deltaauto.ui.main.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import dagger.android.support.DaggerDialogFragment

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_menu.*

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.activityViewModelProvider
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.viewModelProvider
import ru.beltenix.deltaauto.visibleOrGone

/**
 * The menu: each item opens its screen (through MainViewModel where it has an event for it) and closes the menu.
 */
class MenuFragment : DaggerDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog frame; the window's look comes from DialogFullScreenStyle.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuViewModel: MenuViewModel = viewModelProvider(viewModelFactory)
        // Events such as onOpenHistoryClick go to this MainViewModel, not to MenuViewModel, so
        // they are handled outside this dialog.
        val mainViewModel: MainViewModel = activityViewModelProvider(viewModelFactory)

        // The app name is passed as the default to getChosenCarName, used when it has no car name
        // to give.
        menuCarName.text = menuViewModel.getCarName(getString(R.string.app_name))
        menuViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer {
            menuNewsCount.text = it.toString()
            // A count of 0 hides the badge instead of showing "0".
            menuNewsCount.visibleOrGone(it > 0)
        })

        // Found on the activity's navHostFragment, so the navigate and popBackStack calls below
        // act on the main screen stack, not on this dialog.
        val navController = requireActivity().findNavController(R.id.navHostFragment)
        // One action per row; menuCar pops back to carFragment (false keeps carFragment itself on
        // the stack) rather than pushing a new copy of it.
        mapOf<View, () -> Unit>(
            menuCar to { navController.popBackStack(R.id.carFragment, false) },
            menuLocation to { navController.navigate(R.id.locationFragment) },
            menuHistory to mainViewModel::onOpenHistoryClick,
            menuStatistic to mainViewModel::onStatisticClick,
            menuAutoStart to mainViewModel::openAutoStartOptionsClick,
            menuRefill to mainViewModel::onRefillClick,
            menuNews to mainViewModel::onOpenNewsAndActions,
            menuEmergency to { navController.navigate(R.id.emergencyFragment) },
            menuSupport to mainViewModel::onCallSupportClick,
            menuSettings to mainViewModel::onOpenSettingsClick,
            menuChangeCar to mainViewModel::onOpenCarChooserPanel,
            menuQuit to mainViewModel::onOpenQuitChooserPanel
        ).forEach { (item, action) ->
            item.setOnClickListener {
                // Dismissing before the action means the menu is already closing whatever screen
                // or panel the action opens.
                dismiss()
                action()
            }
        }
        // The close button only dismisses; no action runs.
        menuClose.setOnClickListener { dismiss() }
    }
}
