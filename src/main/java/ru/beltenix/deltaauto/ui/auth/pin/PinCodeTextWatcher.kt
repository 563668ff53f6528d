/*
 * Watches the PIN input and lights one indicator image for each character entered. When the input
 * reaches the fragment's passwordLength, it acts on the fragment's current stage. At the login
 * stage it checks the code. For the first new PIN it schedules a delayed step. For the repeated
 * PIN it compares it with the first one, then sets up biometrics or saves it. The watcher reads
 * and writes the fragment's fields directly, so the fragment's view must exist whenever the text
 * changes.
 */
package ru.beltenix.deltaauto.ui.auth.pin

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import ru.beltenix.deltaauto.BioUtils
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.ImageViewGlow

class PinCodeTextWatcher(val fragment: PinFragment, val context: Context) :
    TextWatcher {

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        val code = text ?: ""

        // Indicator i is active only while i < code.length. For example, with 4 children and "12",
        // children 0 and 1 are active and 2 and 3 are inactive. Every child must be an
        // ImageViewGlow, or the cast throws.
        for (i in 0 until fragment.view!!.findViewById<LinearLayout>(R.id.vgCodeContainer).childCount) {
            val image =
                if (i >= code.length) R.drawable.im_code
                else R.drawable.im_code_act
            (fragment.view!!.findViewById<LinearLayout>(R.id.vgCodeContainer).getChildAt(i) as ImageViewGlow).setImageResource(
                image
            )
        }

        // Only exact length triggers a stage action; shorter input just updates the indicators.
        if (code.length == fragment.passwordLength) {
            // Cancels any step still pending from an earlier full entry, so it cannot fire over
            // this one.
            fragment.completePasswordRunnable?.let {
                fragment.completePasswordHandler.removeCallbacks(it)
            }
            when (fragment.mActiveStage) {
                PinFragment.PASSWORD -> {
                    // On rejection the stage restarts and an alert is shown. On success nothing
                    // more happens here.
                    if (!fragment.pinViewModel.isAuthAllowed(code.toString())) {
                        fragment.setupStage(PinFragment.PASSWORD)
                        CommonUtils.showStandardAlert(
                            context,
                            R.string.incorrect_password
                        )
                    }
                }
                PinFragment.NEW_PASSWORD -> {
                    // finish the first entry after a short delay
                    fragment.completePasswordRunnable =
                        RepeatPasswordRunnable(this)
                    // The first entry completes 250 ms later, unless another full entry cancels it
                    // first.
                    fragment.completePasswordHandler.postDelayed(
                        fragment.completePasswordRunnable,
                        250L
                    )
                }
                // A mismatch sends the user back to entering a new PIN.
                PinFragment.REPEAT_NEW_PASSWORD -> if (fragment.firstPassword == fragment.getEnteredPassword()) {
                    if (BioUtils.checkBiometricAvailable(context))
                        fragment.setBiometrics(context, code.toString())
                    else
                        fragment.completeWithSavingPass(code.toString())
                } else {
                    fragment.setupStage(PinFragment.NEW_PASSWORD)
                    CommonUtils.showStandardAlert(context, R.string.passwords_not_coincide)
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
}
