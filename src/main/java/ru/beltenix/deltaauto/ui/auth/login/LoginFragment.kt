/*
 * Runs the login screen. The fragment enables the login button only while both input fields are
 * non-empty, and sends the entered values to LoginViewModel. It reacts to the view model's
 * progress flag and one-shot navigation events. Observers are registered in onCreate, while view
 * wiring and the entry animation wait for onActivityCreated, when the inflated layout exists. A
 * rejected login comes back through a callback that marks both fields as wrong and sets
 * hightLightErrors, which changes how later validate calls behave.
 */
package ru.beltenix.deltaauto.ui.auth.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_login.view.*

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.ui.auth.AuthViewModel

class LoginFragment : DaggerFragment() {

    /**
     * dagger-android injects this in onAttach, so it is already set when onCreate calls observe.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Scoped to the activity rather than this fragment, so it is the same instance other fragments
     * of that activity get, and it carries out the switch to the main screen.
     */
    private lateinit var authViewModel: AuthViewModel

    /**
     * Once true, validate also marks empty fields as errors. It is set after the first invalid or
     * rejected submit and never reset for this fragment instance.
     */
    private var hightLightErrors = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the fragment as lifecycle owner, so registering here in onCreate happens
        // once per fragment instance, not once per recreated view.
        observe()
    }

    private fun observe() {
        loginViewModel =
            ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        authViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory)[AuthViewModel::class.java]

        loginViewModel.progressVisibility.observe(this, Observer {
            changeProgressVisibility(it)
        })

        loginViewModel.navigateToMain.observe(this, EventObserver {
            authViewModel.openMainActivity()
        })

        loginViewModel.navigateToPin.observe(this, EventObserver {
            this.findNavController().navigate(R.id.action_to_pin)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so requireView() inside initUi returns the inflated layout.
        initUi()
    }

    override fun onResume() {
        super.onResume()
        // Playback is started on every resume, picking the clip variant that matches night mode.
        startWaveVideo()
    }

    private fun startWaveVideo() {
        val video = if (requireContext().isNightMode())
            R.raw.wave_night_blue else R.raw.wave_blue
        // Builds an android.resource URI from the package name and the numeric raw resource id.
        val uri = "android.resource://${requireContext().packageName}/$video"
        requireView().waveVideoView.play(uri)
    }

    /**
     * Example: username "a" and password "" give false, so the button is disabled; the fields are
     * only marked if hightLightErrors is set. When both are filled, any visible error hint is
     * hidden.
     */
    fun validate(): Boolean {
        val isUsernameValid = requireView().usernameInputLayout.stringValue.isNotEmpty()
        val isPasswordValid = requireView().passwordInputLayout.stringValue.isNotEmpty()
        val isInputsValid = isUsernameValid && isPasswordValid
        with(requireView().loginButton) {
            isEnabled = isInputsValid
        }
        if (hightLightErrors) {
            requireView().usernameInputLayout.setError(!isUsernameValid)
            requireView().passwordInputLayout.setError(!isPasswordValid)
        }
        if (isInputsValid) showError(false)
        return isInputsValid
    }

    /**
     * A null textId keeps whatever text the hint already shows and only changes its visibility.
     */
    fun showError(error: Boolean, @StringRes textId: Int? = null) {
        textId?.let {
            requireView().mTextHint.setText(textId)
        }
        requireView().mTextHint.visibility = if (error) View.VISIBLE else View.GONE
    }

    private fun initUi() {
        animateViews()
        // Sets the initial button state from the current field contents before any input listener
        // fires.
        validate()
        requireView().usernameInputLayout.setListener { validate() }
        requireView().passwordInputLayout.setListener { validate() }
        requireView().loginButton.setOnClickListener {
            // validate runs again here, so fields are re-checked at click time, not only on edits.
            if (validate()) {
                loginViewModel.onLoginClick(requireView().usernameInputLayout.stringValue,
                    requireView().passwordInputLayout.stringValue) {
                    // The answer may come after this view was destroyed (rotation)
                    if (view == null) return@onLoginClick
                    requireView().usernameInputLayout.setError(true)
                    requireView().passwordInputLayout.setError(true)
                    showError(true, R.string.pass_is_incorrect)
                    // Stays disabled until the next edit calls validate, which re-enables it if
                    // both fields are non-empty.
                    requireView().loginButton.isEnabled = false
                    hightLightErrors = true
                }
            } else {
                // No fields are marked yet; the errors appear on the next edit, when validate runs
                // with highlighting on.
                hightLightErrors = true
            }
        }
        requireView().demoTextView.setOnClickListener {
            loginViewModel.onDemoClick()
        }
    }

    /**
     * Fades the logo in over 500 ms, then fades in the username field, password field and login
     * button one after another. While each fades, it also slides up to its place from half of its
     * dimension offset over 300 ms. The demo text fades in last. For example, a 40 px offset
     * starts the field 20 px lower.
     */
    private fun animateViews() {
        val duration = 300L

        val initLogoAnim = ObjectAnimator.ofFloat(requireView().logoImageView, View.ALPHA, 0f, 1f)
            .apply {
                this.duration = 500L
            }

        val usernameAlphaAnim =
            ObjectAnimator.ofFloat(requireView().usernameInputLayout, View.ALPHA, 0f, 1f)
                .apply {
                    this.duration = duration
                }
        val usernameOffset =
            resources.getDimensionPixelSize(R.dimen.fragment_login_editText_username)
        val usernameTranslateAnim =
            ObjectAnimator.ofFloat(
                requireView().usernameInputLayout,
                View.TRANSLATION_Y,
                (usernameOffset / 2).toFloat(),
                0f
            ).apply {
                this.duration = duration
            }

        val passwordAlphaAnim =
            ObjectAnimator.ofFloat(requireView().passwordInputLayout, View.ALPHA, 0f, 1f)
                .apply {
                    this.duration = duration
                }
        val passwordOffset =
            resources.getDimensionPixelSize(R.dimen.fragment_login_editText_password)
        val passwordTranslateAnim =
            ObjectAnimator.ofFloat(
                requireView().passwordInputLayout,
                View.TRANSLATION_Y,
                (passwordOffset / 2).toFloat(),
                0f
            ).apply {
                this.duration = duration
            }

        val loginButtonAlphaAnim =
            ObjectAnimator.ofFloat(requireView().loginButton, View.ALPHA, 0f, 1f)
                .apply {
                    this.duration = duration
                }
        val loginButtonOffset =
            resources.getDimensionPixelSize(R.dimen.fragment_login_button_login)
        val loginButtonTranslateAnim =
            ObjectAnimator.ofFloat(
                requireView().loginButton,
                View.TRANSLATION_Y,
                (loginButtonOffset / 2).toFloat(),
                0f
            ).apply {
                this.duration = duration
            }

        val demoAnim =
            ObjectAnimator.ofFloat(requireView().demoTextView, View.ALPHA, 0f, 1f)
                .apply {
                    this.duration = duration
                }

        val animatorSet = AnimatorSet().apply {
            play(initLogoAnim)
            // with keeps each field's fade and slide together; after chains each step to the end
            // of the previous step's fade.
            play(usernameAlphaAnim).with(usernameTranslateAnim).after(initLogoAnim)
            play(passwordAlphaAnim).with(passwordTranslateAnim).after(usernameAlphaAnim)
            play(loginButtonAlphaAnim).with(loginButtonTranslateAnim).after(passwordAlphaAnim)
            play(demoAnim).after(loginButtonAlphaAnim)
            // Delays the whole sequence by 500 ms after start.
            startDelay = 500L
        }
        animatorSet.start()
    }
}
