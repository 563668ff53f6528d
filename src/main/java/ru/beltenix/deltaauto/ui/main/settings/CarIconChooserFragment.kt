/*
 * Car icon picker: one CarIconButton per CarIcon value is added to the container, the one
 * MainViewModel reports as selected starts checked, and a tap stores the choice in MainViewModel
 * and pops back. The toolbar shows the unread news count from the same MainViewModel.
 */
package ru.beltenix.deltaauto.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.CarIconButton
import ru.beltenix.deltaauto.ui.view.DeltaToolbar

/**
 * The car icon list: the chosen one is checked, a tap saves it and goes back to the settings.
 */
class CarIconChooserFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the activity's provider, so the icon stored here lives in the MainViewModel
        // shared with the activity's other screens.
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_car_icon_chooser, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUi runs here, after the view exists, since it finds every view through requireView.
        initUi()
    }

    private fun initUi() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.title_fragment_car_icon_chooser))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }

        // Read once; when it equals no CarIcon value, no button starts checked.
        val selected = mainViewModel.getSelectedCarIcon()
        val icons = CarIcon.values()
        requireView().findViewById<LinearLayout>(R.id.carIconsContainer).apply {
            // Buttons are added in enum order, and the last flag is true only for the final one,
            // e.g. the fifth of five.
            icons.forEachIndexed { i, icon ->
                addView(CarIconButton(context, icon, icon == selected, { button ->
                    mainViewModel.setSelectedCarIcon(button.mCarIcon)
                    // Popping right after saving returns to the previous screen with the new icon
                    // already stored.
                    findNavController().popBackStack()
                }, i == icons.lastIndex))
            }
        }

        // Tied to viewLifecycleOwner, so the observer goes away with the view.
        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(it)
        })
    }
}
