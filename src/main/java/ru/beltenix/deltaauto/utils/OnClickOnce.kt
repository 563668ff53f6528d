/*
 * Passes a click to onSingleClick only while the clicked flag is clear, so quick repeat taps fire
 * it once.
 */
package ru.beltenix.deltaauto.utils

import android.os.Handler
import android.view.View

abstract class OnClickOnce : View.OnClickListener {

    private var clicked = false

    companion object {
        private const val MIS_CLICK_THRESHOLD_MS = 1000L
    }


    override fun onClick(v: View) {
        if (!clicked) {
            clicked = true
            onSingleClick(v)
        }
        // Each click, even an ignored one, clears the flag 1000 ms later.
        Handler().postDelayed({
            clicked = false
        }, MIS_CLICK_THRESHOLD_MS)
    }

    abstract fun onSingleClick(v: View)
}
