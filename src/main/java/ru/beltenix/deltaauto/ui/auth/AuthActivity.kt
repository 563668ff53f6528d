/*
 * Chooses the start screen of the auth navigation graph and reacts to AuthViewModel's events. On a
 * fresh start with a stored authorization, the PIN screen becomes the start destination. Later
 * events open MainActivity, move the start back to login, toggle the progress overlay, or show a
 * loading-error alert.
 */
package ru.beltenix.deltaauto.ui.auth

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import javax.inject.Inject

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.setStartDestination
import ru.beltenix.deltaauto.ui.BaseActivity
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.viewModelProvider

/**
 * The launcher: login (or demo) for a new user, the PIN screen for a stored token.
 */
class AuthActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        val navController = (supportFragmentManager.findFragmentById(R.id.authNavHostFragment) as NavHostFragment).navController
        val authViewModel: AuthViewModel = viewModelProvider(viewModelFactory)
        // Only on a fresh creation; after recreation the navigation controller restores its own
        // screens, which this call would otherwise replace.
        if (savedInstanceState == null && authViewModel.isAuthorized()) navController.setStartDestination(R.id.pinFragment)

        authViewModel.navigateToMain.observe(this, EventObserver {
            startActivity(Intent(this, MainActivity::class.java))
            // finish removes this screen, so pressing back in MainActivity does not return here.
            finish()
        })
        // The login screen becomes the start destination again.
        authViewModel.resetDestination.observe(this, EventObserver { navController.setStartDestination(R.id.loginFragment) })
        authViewModel.progressVisibility.observe(this, Observer { changeProgressVisibility(it) })
        authViewModel.loadError.observe(this, EventObserver { CommonUtils.showStandardAlert(this, R.string.error_fragment_car_loading_system_error) })
    }
}
