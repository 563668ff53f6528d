/*
 * Runs the settings screen, which binds switches and links for push notifications, night mode,
 * biometric unlock, car icon, password change and training reset to a screen-scoped
 * SettingsViewModel and an activity-scoped MainViewModel. Observers registered in onCreate push
 * LiveData changes into views looked up by id, while initUi sends user input back into the view
 * models once the view exists. onResume asks both view models to recheck onboarding and account
 * state, and the answers come back through those observers. MainActivity draws the onboarding
 * overlay and returns the step number this screen stores.
 */
package ru.beltenix.deltaauto.ui.main.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.BioUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.ui.dialogs.InactiveAppDialog
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.SettingsItem
import ru.beltenix.deltaauto.ui.view.SettingsSection
import ru.beltenix.model.OnBoardAction

class SettingsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created with the fragment and reused each time a positive inactive-account value arrives;
     * onPause closes it.
     */
    val dialog = InactiveAppDialog()

    private lateinit var settingsViewModel: SettingsViewModel
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel::class.java)
        // Scoped to the activity, so its LiveData and state are shared with the other screens
        // hosted by MainActivity.
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // Observers use the fragment as lifecycle owner, so their callbacks only run once it is
        // started, after onCreateView has produced the view that requireView reads.
        observe()
    }

    override fun onResume() {
        super.onResume()
        // Results arrive asynchronously through the onBoardShow and isActiveAcc observers, not as
        // return values.
        settingsViewModel.checkShowOnBoard()
        mainViewModel.isAccountActive()
    }

    override fun onPause() {
        dialog?.close()
        // Passing false hides the overlay without calling onBoardIsViewed.
        hideOnBoard(false)
        super.onPause()
    }

    fun observe() {
        settingsViewModel.isDemoMode.observe(this, Observer { isDemo ->
            requireView().findViewById<SettingsSection>(R.id.mSettingChangePassSection).visibility = if (isDemo) View.GONE else View.VISIBLE
            requireView().findViewById<SettingsItem>(R.id.mSettingChangePass).visibility = if (isDemo) View.GONE else View.VISIBLE
        })

        settingsViewModel.progressVisibility.observe(this, Observer { isVisible ->
            changeProgressVisibility(isVisible)
        })

        settingsViewModel.isTouchIdSet.observe(this, Observer { invalid ->
            requireView().findViewById<SettingsItem>(R.id.mSettingTouchId).blockSwitch(!invalid)
            when (invalid) {
                true -> requireView().findViewById<SettingsItem>(R.id.mSettingTouchId).setChecked(true, true)
                false -> requireView().findViewById<SettingsItem>(R.id.mSettingTouchId).setChecked(false)
            }

        })

        mainViewModel.isActiveAcc.observe(this, Observer{
                inactivePosition ->
            if (inactivePosition > 0)
            {
                inactiveAppDialog(inactivePosition)
                // Resetting the backing value to 0 means a redelivery of the same LiveData value
                // does not reopen the dialog; e.g. 2 shows the dialog once, then 0 is ignored.
                mainViewModel._isActiveAcc.value = 0
            }
        })

        mainViewModel.unreadNewsCount.observe(this, Observer { count ->
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(count)
        })

        settingsViewModel.onBoardShow.observe(this, Observer { show ->
            show?.let {
                if (show) {
                    showOnBoard()
                } else {
                    hideOnBoard(false)
                }
            }
        })

        settingsViewModel.startTraining.observe(this, EventObserver {
            // The training button calls resetTraining; when a startTraining event arrives, this
            // screen pops itself off the back stack.
            findNavController().popBackStack()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no context attached, no listeners or initial switch states are set up.
        context?.let { context ->
            initUi(context)
        }

    }

    private fun initUi(context: Context) {
        setupToolbar()
        // create push mode switch
        requireView().findViewById<SettingsItem>(R.id.mSettingPushMode).setChecked(settingsViewModel.isPushEnabled())
        // The flag is stored before the token is registered or unsubscribed, so the saved
        // preference follows the switch even if that call fails.
        requireView().findViewById<SettingsItem>(R.id.mSettingPushMode).setOnToggleSwitchListener { checked ->
            settingsViewModel.setPushEnabled(checked)
            if (checked) {
                settingsViewModel.refreshRegisterFcmToken()
            } else {
                settingsViewModel.unsubscribePush()
            }
        }

        // Shows the currently chosen icon's text; tapping the item opens the chooser.
        requireView().findViewById<SettingsItem>(R.id.mSettingCarIconChooser).setTextOption(mainViewModel.getSelectedCarIcon().text)

        // night mode switch
        requireView().findViewById<SettingsItem>(R.id.mSettingDarkMode).setChecked(settingsViewModel.isNightModeEnabled())
        // The preference is saved, then the process-wide default night mode is changed, which
        // makes AppCompat recreate started activities.
        requireView().findViewById<SettingsItem>(R.id.mSettingDarkMode).setOnToggleSwitchListener { checked ->
            settingsViewModel.setNightModeEnabled(checked)
            if (checked) {
                setTheme(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                setTheme(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        requireView().findViewById<SettingsItem>(R.id.mSettingTouchId).setOnToggleSwitchListener { checked ->
            settingsViewModel.setTouchId(checked)

            // Turning on stores only the flag until biometrics succeed; with no stored pin, or
            // biometrics unavailable, no encoded pin is written.
            when (checked) {
                true -> {
                    // set pin code for biometrics
                    settingsViewModel.getPinCode()?.let { password ->
                        if (BioUtils.checkBiometricAvailable(context)) {
                            setBiometrics(context, password)
                        }
                    }
                }
                false -> {
                    // Turning off clears the encoded pin so biometric unlock has nothing to
                    // decode.
                    settingsViewModel.setEncodedPinCode(null)
                }
            }
        }

        requireView().findViewById<SettingsItem>(R.id.mSettingCarIconChooser).setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_carIconChooserFragment)
        }

        requireView().findViewById<SettingsItem>(R.id.mSettingChangePass).setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_changePasswordFragment)
        }

        requireView().findViewById<MaterialButton>(R.id.mSettingStartTraining).setOnClickListener {
            settingsViewModel.resetTraining()
        }

        (requireActivity() as MainActivity).findViewById<MaterialButton>(R.id.button_done_on_board).setOnClickListener {
            hideOnBoard(true)
        }

    }

    private fun setBiometrics(context: Context, password: String) {
        // On success the pin is encoded and stored; a null encoding leaves the stored value as it
        // was, and errors or cancels go to the ignore handlers.
        val biometricPrompt = BioUtils.createBiometricsPrompt(this, context,
                onBiometricsSuccess = { result ->
                    BioUtils.encodeInf(password)?.let { encode ->
                        settingsViewModel.setEncodedPinCode(encode)
                    }
                },
                onBiometricsError = IgnoreBiometricsError,
                onBiometricsCancel = IgnoreBiometricsCancel)

        // A null prompt means nothing is shown and the switch stays on without an encoded pin.
        biometricPrompt?.authenticate(BioUtils.getPromptInfo(context))
    }

    private fun setupToolbar() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).run {
            setTitle(getString(R.string.title_fragment_settings))
            setOnBurgerClick {
                openMenu()
            }
            setOnBackClick {
                findNavController().popBackStack()
            }
        }
    }

    private fun setTheme(themeMode: Int) {
        AppCompatDelegate.setDefaultNightMode(themeMode)
    }

    private fun inactiveAppDialog(type: Int) {
        // Cancelling the dialog asks the main view model to check the account again, which can
        // bring the dialog back.
        dialog.dialog?.setOnCancelListener { mainViewModel.isAccountActive() }
        dialog.showDialog(activity, type)

        val btnPay = dialog.dialog!!.findViewById<View>(R.id.btn_pay) as GlowButton
        val btnExitOrChange = dialog.dialog!!.findViewById<View>(R.id.btn_exit_or_change) as GlowButton

        btnPay.setOnClickListener {
            dialog.dialog!!.dismiss()
            mainViewModel.onOpenCabinetClick()
        }
        btnExitOrChange.setOnClickListener {
            // Type 1 opens the quit chooser; any other positive type, e.g. 2, opens the car
            // chooser.
            if (type == 1) {
                // Выход
                dialog.dialog!!.dismiss()
                mainViewModel.onOpenQuitChooserPanel()
            } else {
                // Смена автомобиля
                dialog.dialog!!.dismiss()
                mainViewModel.onOpenCarChooserPanel()
            }
        }
    }

    private fun hideOnBoard(isViewed: Boolean) {
        // handlerCarOnBoard returns the step number, which is written back so the view model keeps
        // the current position.
        settingsViewModel.onBoardScreen.currentNumber = (
            (requireActivity() as MainActivity).handlerCarOnBoard(
                null,
                settingsViewModel.onBoardScreen,
                OnBoardAction.VIEWED))
        if (isViewed) {
            settingsViewModel.onBoardIsViewed()
        }
    }

    private fun showOnBoard() {
        // The overlay is anchored to the push-mode item.
        settingsViewModel.onBoardScreen.currentNumber = (
            (requireActivity() as MainActivity).handlerCarOnBoard(
                requireView().findViewById<SettingsItem>(R.id.mSettingPushMode),
                settingsViewModel.onBoardScreen,
                OnBoardAction.SHOW))
    }

}
