/*
 * Keeps the term switch and its parameter row in step with a Boolean LiveData value, treating null
 * as off. When the value is on, tapping the row navigates to the comfort destination. When it is
 * off, the row's click listener is removed so the row does nothing.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import android.view.View

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.SettingsSectionSwitcher
import ru.beltenix.deltaauto.ui.view.SettingsValueItem

internal class ComfortIsOnObserver(private val fragment: AutoStartOptionsFragment):Observer<Boolean> {
    override fun onChanged(term: Boolean?) {
        // requireView throws if the fragment has no view, so this observer must only fire while
        // the view exists.
        fragment.requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingTerm).setChecked(term == true)
        if (term == true) {
            fragment.requireView().findViewById<SettingsValueItem>(R.id.mSettingTermParam).setOnClickListener{
                fragment.findNavController().navigate(R.id.comfort)
            }
        }else{
            // The cast picks the setOnClickListener overload that takes a View.OnClickListener, so
            // null clears the listener set in the branch above.
            fragment.requireView().findViewById<SettingsValueItem>(R.id.mSettingTermParam).setOnClickListener(null as View.OnClickListener?)
        }
    }
}
