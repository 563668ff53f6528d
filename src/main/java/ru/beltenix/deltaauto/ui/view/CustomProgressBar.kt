/*
 * Draws a quarter-circle arc that turns once per second while an engine start or stop command
 * runs. handlerState is the only entry point: it always stops any running animator first, then
 * either starts a new turn cycle (START/STOP) or reports the final on/off state to the listener
 * (START_SUCCESS/STOP_SUCCESS). The animator's update listener writes mStartAngle and invalidates.
 * onDraw paints only while mAnimator is non-null, so stop() clearing it is what hides the ring.
 */
package ru.beltenix.deltaauto.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.R

/**
 * The engine start/stop progress ring over the ignition circle. While the engine command runs the ring turns
 * round; with "change colour" on, every turn also tells the listener to switch the circle on and off.
 */
class CustomProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = resources.getDimension(R.dimen.view_delta_medium_circle_contour_width)
        color = ResourcesCompat.getColor(resources, R.color.circle_medium_command_executing_loader, null)
    }
    /**
     * Reused on every frame; its bounds are recomputed in onDraw from the current size.
     */
    private val mRect = RectF()
    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 puts the arc's start at 12 o'clock.
     */
    private var mStartAngle = START_ANGLE
    /**
     * Non-null exactly while the ring turns; onDraw uses it as the visibility flag.
     */
    private var mAnimator: ValueAnimator? = null
    private var mOnChangeColor: ((Boolean) -> Unit)? = null
    /**
     * The last on/off value sent to the listener. STOP seeds it true, so the first callback, a
     * second later, sends false; START gives true, false, true and so on.
     */
    private var mColorOn = false

    fun setOnChangeColor(onChangeColor: ((Boolean) -> Unit)?) {
        mOnChangeColor = onChangeColor
    }

    fun handlerState(state: EngineState, withChangeColor: Boolean) {
        stop()
        when (state) {
            EngineState.START, EngineState.STOP -> startTurning(state == EngineState.STOP, withChangeColor)
            // No ring here, only the final state: START_SUCCESS reports true, STOP_SUCCESS false.
            // Any other state just leaves the ring stopped.
            EngineState.START_SUCCESS, EngineState.STOP_SUCCESS ->
                if (withChangeColor) mOnChangeColor?.invoke(state == EngineState.START_SUCCESS)
            else -> Unit
        }
        // Needed even when nothing restarts, so a stopped ring is erased.
        invalidate()
    }

    private fun startTurning(on: Boolean, withChangeColor: Boolean) {
        mColorOn = on
        // A linear 0..360 run per TURN_DURATION, repeated forever, gives a constant speed of one
        // turn per second.
        mAnimator = ValueAnimator.ofFloat(0f, FULL_ANGLE).apply {
            duration = TURN_DURATION
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // The start angle runs 270..630; drawArc treats these modulo 360, so 360 is drawn
                // at 3 o'clock.
                mStartAngle = START_ANGLE + it.animatedValue as Float
                invalidate()
            }
            if (withChangeColor) {
                addListener(object : AnimatorListenerAdapter() {
                    // Called once per completed turn, so the colour toggles once per second.
                    override fun onAnimationRepeat(animation: Animator) {
                        mColorOn = !mColorOn
                        mOnChangeColor?.invoke(mColorOn)
                    }
                })
            }
            start()
        }
    }

    private fun stop() {
        // Cancelling before nulling stops further update callbacks from redrawing a ring that
        // should be gone.
        mAnimator?.cancel()
        mAnimator = null
        mStartAngle = START_ANGLE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mAnimator == null) return
        // Insetting by half the stroke keeps it inside the view. For example, an 8px stroke on a
        // 100px view gives a rect from 4 to 96.
        val inset = mPaint.strokeWidth / 2
        mRect.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(mRect, mStartAngle, SWEEP_ANGLE, false, mPaint)
    }

    override fun onDetachedFromWindow() {
        // Without this, the infinite animator would keep running and redrawing a detached view.
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val START_ANGLE = 270f
        private const val FULL_ANGLE = 360f
        private const val SWEEP_ANGLE = 90f
        private const val TURN_DURATION = 1000L
    }
}
