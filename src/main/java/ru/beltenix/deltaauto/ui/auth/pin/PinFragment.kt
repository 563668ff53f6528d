/*
 * Runs the PIN screen, where the user either sets a new PIN (entered, then repeated) or enters a
 * stored one, which biometrics can fill in. onCreate reads the PIN length and gets the view
 * models; onActivityCreated then builds the code cells, wires the views and picks the starting
 * stage, so it relies on the state set up in onCreate. setupStage switches the stage held in
 * mActiveStage. PinCodeTextWatcher, built with this fragment, and RepeatPasswordRunnable call back
 * into the internal members to move between stages or finish. Finishing saves the PIN through
 * PinViewModel and opens the main screen through the activity-scoped AuthViewModel.
 */
package ru.beltenix.deltaauto.ui.auth.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.biometric.BiometricPrompt
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.BioUtils
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.setOnOnceClickListener
import ru.beltenix.deltaauto.ui.auth.AuthViewModel
import ru.beltenix.deltaauto.ui.view.DeltaVideoPlayer

class PinFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var authViewModel: AuthViewModel
    internal lateinit var pinViewModel: PinViewModel

    /**
     * Created in onCreate with the constructor that takes no arguments, so it is bound to the main
     * thread's looper; completePasswordRunnable is posted on it.
     */
    internal lateinit var completePasswordHandler: Handler
    /**
     * Removed from completePasswordHandler in onDestroyView; stays null if nothing was posted.
     */
    internal var completePasswordRunnable: Runnable? = null
    /**
     * Number of code cells fillPassword inflates, read from a resource in initVars.
     */
    internal var passwordLength = 0
    /**
     * Holds one of the companion stage constants and is written only at the end of setupStage.
     */
    internal var mActiveStage = NEW_PASSWORD
    /**
     * First entry of a new PIN, stored by RepeatPasswordRunnable before the repeat stage starts.
     */
    internal var firstPassword: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pin, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVars()
        observe()
    }

    private fun observe() {
        // pinViewModel is scoped to this fragment, but authViewModel is scoped to the activity, so
        // navigation and logout go through the instance the activity shares.
        pinViewModel = ViewModelProviders.of(this, viewModelFactory).get(PinViewModel::class.java)
        authViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(AuthViewModel::class.java)
        // Observers use the fragment as lifecycle owner, not the view's, so they stay registered
        // from onCreate until the fragment is destroyed.
        pinViewModel.progressVisibility.observe(this, Observer { b -> changeProgressVisibility(b) })
        pinViewModel.doAuth.observe(this, EventObserver{ doAuth() })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUi runs here because it needs both the inflated view and the view models created in
        // onCreate.
        val context = context
        if (context != null) {
            initUi(context)
        }
    }

    override fun onResume() {
        super.onResume()
        // This handler is not kept, so onDestroyView cannot cancel it; the view?. call makes the
        // delayed focus do nothing if the view is gone after the 500 ms.
        Handler().postDelayed({
            view?.findViewById<EditText>(R.id.etPassword)?.let {
                CommonUtils.requestTextFocus(this.context, it)
            }
        }, 500L)
        startWaveVideo()
    }

    private fun startWaveVideo() {
        val resId = if (requireContext().isNightMode())
            R.raw.wave_night_blue
        else
            R.raw.wave_blue

        requireView().findViewById<DeltaVideoPlayer>(R.id.waveVideoView)
            .play("android.resource://" + requireContext().packageName.toString() + "/${resId}")
    }

    private fun initUi(context: Context) {
        fillPassword()
        setupViews(context)
        // A stored PIN puts the screen straight into entry; with none, the user starts creating
        // one.
        setupStage(if (pinViewModel.getPinCode() != null) PASSWORD else NEW_PASSWORD)
    }


    internal fun getEnteredPassword(): String {
        return requireView().findViewById<EditText>(R.id.etPassword).text.toString()
    }

    private fun setupFingerprintIconAction(context: Context, encodedPin: String?) {
        // With an encoded PIN the icon is tinted and a tap reopens the biometric prompt; without
        // one it is grey and a tap shows how to use fingerprint. Either way, icon and label are
        // made visible.
        val iconColor = if (encodedPin != null) {
            R.color.colorDynBlueWhite
        } else {
            R.color.DeltaGrey
        }
        if (encodedPin != null) {
            requireView().findViewById<ImageButton>(R.id.ivFingerprint).setOnClickListener {
                showAuthWithBiometrics(context, encodedPin)
            }
        } else {
            requireView().findViewById<ImageButton>(R.id.ivFingerprint).setOnClickListener {
                CommonUtils.showStandardAlert(context, R.string.how_use_fingerprint)
            }
        }
        requireView().findViewById<ImageButton>(R.id.ivFingerprint).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvFingerprint).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.ivFingerprint).drawable.setTint(ResourcesCompat.getColor(context.resources, iconColor, null))
    }

    /**
     * On success the PIN is encrypted and stored, and completion runs with remBiometrics false so
     * that value is kept; the other two callbacks finish with the default, which clears any
     * encoded PIN.
     */
    internal fun setBiometrics(context: Context, password: String) {
        BioUtils.createBiometricsPrompt(this,
            context,
            { _ -> BioUtils.encodeInf(password)?.let { pinViewModel.setEncodedPinCode(it) }
                completeWithSavingPass(password, false) },
            { completeWithSavingPass(password) },
            { completeWithSavingPass(password) }
        )?.authenticate(BioUtils.getPromptInfo(context))
    }

    /**
     * Authenticates with a CryptoObject that wraps the decode cipher, then decrypts the stored PIN
     * with the unlocked cipher. Putting the result into etPassword fires the text watcher as if
     * the user had typed it. If the cipher or result is null, or the empty callbacks run, nothing
     * is entered and manual entry stays open.
     */
    internal fun showAuthWithBiometrics(context: Context, encodedPin: String) {
        BioUtils.createBiometricsPrompt(this,
            context,
            { authenticationResult ->
                val res =
                    authenticationResult.cryptoObject?.cipher?.let {
                        BioUtils.decodeInf(encodedPin, it)
                    }
                if (res != null) {
                    requireView().findViewById<EditText>(R.id.etPassword).setText(res)
                }
            },
            { },
            { }
        )?.authenticate(BioUtils.getPromptInfo(context), BiometricPrompt.CryptoObject(BioUtils.getDecodeCipher()))
    }

    override fun onStop() {
        CommonUtils.hideKeyboard(context, view)
        super.onStop()
    }

    override fun onDestroyView() {
        // RepeatPasswordRunnable calls setupStage, which uses requireView and would throw if it
        // ran after the view is gone, so the pending run is removed here.
        completePasswordRunnable?.let(completePasswordHandler::removeCallbacks)
        super.onDestroyView()
    }

    private fun setupViews(context: Context) {
        // A tap anywhere on the cell container focuses the real input field.
        requireView().findViewById<FrameLayout>(R.id.vgPasswordContainer).setOnClickListener {
            CommonUtils.requestTextFocus(context, requireView().findViewById<EditText>(R.id.etPassword))
        }
        setupTextHandle(context)
        requireView().findViewById<TextView>(R.id.tvForget).setOnOnceClickListener { authViewModel.logout() }
    }

    private fun setupTextHandle(context: Context) {
        requireView().findViewById<EditText>(R.id.etPassword).addTextChangedListener(PinCodeTextWatcher(this, context))
    }

    /**
     * With the default true, the encoded PIN is cleared and biometric entry is off until
     * setBiometrics stores a new one.
     */
    internal fun completeWithSavingPass(password: String, remBiometrics: Boolean = true) {
        if (remBiometrics)
            pinViewModel.setEncodedPinCode(null)
        pinViewModel.setPinCode(password)
        authViewModel.openMainActivity()
    }


    private fun doAuth() {
        authViewModel.openMainActivity()
    }

    /**
     * An unknown stage changes no texts, but the field is still cleared and the value is still
     * stored.
     */
    internal fun setupStage(stage: Int) {
        when (stage) {
            NEW_PASSWORD -> {
                requireView().findViewById<TextView>(R.id.tvInfo).setText(R.string.think_up_password)
                requireView().findViewById<TextView>(R.id.tvForget).visibility = View.GONE
            }
            PASSWORD -> {
                requireView().findViewById<TextView>(R.id.tvInfo).setText(R.string.enter_password)
                requireView().findViewById<TextView>(R.id.tvForget).setText(R.string.forget_code)
                requireView().findViewById<TextView>(R.id.tvForget).visibility = View.VISIBLE
                context?.let {
                    val pin = pinViewModel.getEncodedPinCode()
                    // When an encoded PIN exists, the prompt opens at once and does not wait for a
                    // tap on the icon.
                    if (pin != null) showAuthWithBiometrics(it, pin)
                    setupFingerprintIconAction(it, pin)
                }
            }
            REPEAT_NEW_PASSWORD -> {
                requireView().findViewById<TextView>(R.id.tvInfo).setText(R.string.enter_password_again)
                requireView().findViewById<TextView>(R.id.tvForget).visibility = View.GONE
            }
        }
        // Clearing the field fires the text watcher while mActiveStage still holds the previous
        // stage, because the assignment comes after.
        requireView().findViewById<EditText>(R.id.etPassword).setText(null)
        mActiveStage = stage
    }

    private fun initVars() {
        completePasswordHandler = Handler()
        passwordLength = resources.getInteger(R.integer.password_length)
    }

    /**
     * Adds one cell per PIN digit. Every cell except the last gets a 24-pixel right margin; for a
     * length of 4, three cells have the margin and the last keeps its inflated layout params.
     */
    private fun fillPassword() {
        val inflater = LayoutInflater.from(requireContext())
        for (i in 0 until passwordLength) {
            val item = inflater.inflate(R.layout.item_code, requireView().findViewById(R.id.vgCodeContainer), false)
            if (i != passwordLength - 1) {
                val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                p.setMargins(0, 0, 24, 0)
                item.layoutParams = p
            }
            requireView().findViewById<LinearLayout>(R.id.vgCodeContainer).addView(item)
        }
    }

    companion object {
        /**
         * Stage codes stored in mActiveStage and handled in setupStage's when.
         */
        internal const val PASSWORD = 0
        internal const val NEW_PASSWORD = 1
        internal const val REPEAT_NEW_PASSWORD = 2
    }
}
