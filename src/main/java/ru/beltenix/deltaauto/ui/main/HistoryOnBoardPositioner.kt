/*
 * Works as a suspending function of a coroutine scope: after a short pause it has the activity's
 * onBoard helper size the onboarding highlight to the rate button. It then shifts the third
 * history arrow and the first navigation onboarding block by fixed margins.
 */
package ru.beltenix.deltaauto.ui.main

import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.RateGlowButton

internal class HistoryOnBoardPositioner(
    private val layout: FrameLayout,
    private val activity: MainActivity
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits briefly before positioning the onboarding elements
        delay(50)
        // The rate button is looked up only inside the given layout, while the arrow and
        // navigation views are looked up across the whole activity.
        activity.onBoard.showElementToSize(layout.findViewById<RateGlowButton>(R.id.rate))
        activity.onBoard.marginToStart(
            -53,
            activity.findViewById<AppCompatImageView>(R.id.history_arrow_third_onboard)
        )
        // This is the same arrow view as the start offset above, so it ends up moved both left and
        // up.
        activity.onBoard.marginToTop(
            -114,
            activity.findViewById<AppCompatImageView>(R.id.history_arrow_third_onboard)
        )
        activity.onBoard.marginToBottom(
            35,
            activity.findViewById<LinearLayoutCompat>(R.id.first_navigation_on_board)
        )
    }
}
