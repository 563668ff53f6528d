package ru.beltenix.deltaauto.ui.animation

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * A command is being executed: the arc of the circle runs round and round until cancelled.
 */
class ExecuteCommandAnimation(private val view: DeltaCircleMediumView) {

    private var mAnimator: ValueAnimator? = null

    val isRunning: Boolean
        get() = mAnimator?.isRunning == true

    fun start(duration: Long) {
        cancel()
        mAnimator = ValueAnimator.ofFloat(0f, FULL_ANGLE).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                view.commandExecutingArcAngle = it.animatedValue as Float
                view.invalidate()
            }
            start()
        }
    }

    fun cancel() {
        mAnimator?.cancel()
        mAnimator = null
        view.commandExecutingArcAngle = 0f
        view.invalidate()
    }

    companion object {
        private const val FULL_ANGLE = 360f
    }
}
