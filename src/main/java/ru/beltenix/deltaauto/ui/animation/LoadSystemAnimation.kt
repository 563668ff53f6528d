package ru.beltenix.deltaauto.ui.animation

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import ru.beltenix.deltaauto.ui.view.DeltaCircleMediumView

/**
 * The car's data is loading: the arc fills and empties again until cancelled.
 */
class LoadSystemAnimation(private val view: DeltaCircleMediumView) {

    private var mAnimator: ValueAnimator? = null

    val isRunning: Boolean
        get() = mAnimator?.isRunning == true

    fun start(duration: Long) {
        cancel()
        mAnimator = ValueAnimator.ofFloat(0f, FULL_ANGLE).apply {
            this.duration = duration
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                view.loadingSystemArcAngle = it.animatedValue as Float
                view.invalidate()
            }
            start()
        }
    }

    fun cancel() {
        mAnimator?.cancel()
        mAnimator = null
        view.loadingSystemArcAngle = 0f
        view.invalidate()
    }

    companion object {
        private const val FULL_ANGLE = 360f
    }
}
