/*
 * Listens to an animation and, once it starts, asks the car view model to load the system state
 * one second later. The other three animation callbacks do nothing. The nine animators passed in
 * are kept as fields, but the code shown never reads them.
 */
package ru.beltenix.deltaauto.ui.main.car

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler

class LoadSystemOnAnimationStart(
    private val fragment: CarFragment,
    private val carLabelAlphaAnim: ObjectAnimator,
    private val carIgnitionAlphaAnim: ObjectAnimator,
    private val carDoorsAlphaAnim: ObjectAnimator,
    private val carDoorsYAnim: ObjectAnimator,
    private val carBonnetAlphaAnim: ObjectAnimator,
    private val carBonnetYAnim: ObjectAnimator,
    private val carServiceAlphaAnim: ObjectAnimator,
    private val carTrunkAlphaAnim: ObjectAnimator,
    private val carLocationAlphaAnim: ObjectAnimator): Animator.AnimatorListener {
    /**
     * Only onAnimationStart has any effect; repeats, ends and cancels are ignored.
     */
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationStart(animator: Animator) {
        // Load the system state one second after the animation starts
        Handler().postDelayed({
            fragment.carViewModel.loadSystem()
        }, 1000L)

    }
}
