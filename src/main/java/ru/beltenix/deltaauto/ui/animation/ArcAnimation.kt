/*
 * Drives one angle of a DeltaCircleMediumView through setAngle on each animator frame, redrawing
 * the view each time. Each instance holds at most one animator, because start cancels the previous
 * one first.
 */
package ru.beltenix.deltaauto.ui.animation

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * Turns one arc of the circle from [from] to [to] degrees, once or ([repeatMode]) until cancelled.
 */
open class ArcAnimation(
    private val view: DeltaCircleMediumView,
    private val from: Float,
    private val to: Float,
    private val interpolator: TimeInterpolator,
    private val repeatMode: Int?,
    private val setAngle: DeltaCircleMediumView.(Float) -> Unit
) {
    private var mAnimator: ValueAnimator? = null

    val isRunning: Boolean
        get() = mAnimator?.isRunning == true

    fun start(duration: Long) {
        cancel()
        mAnimator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            interpolator = this@ArcAnimation.interpolator
            this@ArcAnimation.repeatMode?.let {
                // A non-null repeatMode, such as RESTART or REVERSE, loops until cancel. A null
                // repeatMode plays once and leaves the angle at the end value.
                repeatCount = ValueAnimator.INFINITE
                repeatMode = it
            }
            addUpdateListener {
                view.setAngle(it.animatedValue as Float)
                view.invalidate()
            }
            start()
        }
    }

    fun cancel() {
        mAnimator?.cancel()
        mAnimator = null
        // Cancelling resets the angle to 0 and redraws, so the arc does not stay at its last
        // animated angle. start also relies on this reset, since it cancels first.
        view.setAngle(0f)
        view.invalidate()
    }
}
