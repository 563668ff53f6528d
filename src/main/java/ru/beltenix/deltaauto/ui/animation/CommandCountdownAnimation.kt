package ru.beltenix.deltaauto.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * Countdown before a command is sent: the full arc shrinks to nothing over the given time.
 */
class CommandCountdownAnimation(private val view: DeltaCircleMediumView) {

    private var mAnimator: ValueAnimator? = null

    val isRunning: Boolean
        get() = mAnimator?.isRunning == true

    fun start(duration: Long) {
        cancel()
        mAnimator = ValueAnimator.ofFloat(FULL_ANGLE, 0f).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                view.commandCountdownArcAngle = it.animatedValue as Float
                view.invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.commandCountdownArcAngle = 0f
                    view.invalidate()
                }
            })
            start()
        }
    }

    fun cancel() {
        mAnimator?.cancel()
        mAnimator = null
        view.commandCountdownArcAngle = 0f
        view.invalidate()
    }

    companion object {
        private const val FULL_ANGLE = 360f
    }
}
