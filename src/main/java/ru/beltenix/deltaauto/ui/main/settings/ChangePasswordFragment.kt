/*
 * Change-password screen: two inputs feed SettingsViewModel.onPasswordSaveClick, and the fragment
 * reacts to the model's progress, success and error outputs. Save is enabled only while both
 * fields are non-empty, and any edit clears the error left by a rejected attempt. The
 * SettingsViewModel comes from this fragment's own provider, so its state is not shared with other
 * screens.
 */
package ru.beltenix.deltaauto.ui.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.ui.view.DeltaTextInputLayout
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.GlowButton

/**
 * Change password: the current and the new one; on success back to the settings.
 */
class ChangePasswordFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
        // Observers are registered once per fragment instance, with the fragment as owner; the
        // error handler uses requireView, so it needs the view to exist when an error arrives.
        observe()
    }

    private fun observe() {
        settingsViewModel.progressVisibility.observe(this, Observer { changeProgressVisibility(it) })
        // Success pops back to the previous screen.
        settingsViewModel.navigateToMain.observe(this, EventObserver { findNavController().popBackStack() })
        settingsViewModel.passwordChangeError.observe(this, EventObserver {
            // A rejected save marks the current-password field and shows the error text; validate
            // clears both on the next edit of either field.
            requireView().findViewById<DeltaTextInputLayout>(R.id.currentPasswordInput).setError(true)
            requireView().findViewById<TextView>(R.id.passwordErrorView).visibility = View.VISIBLE
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
    }

    private fun initUi() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.title_fragment_change_password))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }
        val current = requireView().findViewById<DeltaTextInputLayout>(R.id.currentPasswordInput)
        val new = requireView().findViewById<DeltaTextInputLayout>(R.id.newPasswordInput)
        val save = requireView().findViewById<GlowButton>(R.id.savePasswordButton)
        // Runs on each edit of either field: clears the error state and recomputes the button;
        // e.g. a current password with an empty new one leaves save disabled.
        val validate = {
            current.setError(false)
            requireView().findViewById<TextView>(R.id.passwordErrorView).visibility = View.GONE
            save.isEnabled = current.stringValue.isNotEmpty() && new.stringValue.isNotEmpty()
        }
        current.setListener { validate() }
        new.setListener { validate() }
        // Sets the starting state of the button from whatever the fields hold.
        validate()
        save.setOnClickListener {
            // Both values go to the model as typed; non-emptiness is the only check made here.
            settingsViewModel.onPasswordSaveClick(current.stringValue, new.stringValue)
        }
    }
}
