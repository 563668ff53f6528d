/*
 * Draws a square circular control: a filled background disc, a glowing contour arc whose sweep
 * follows `progress`, and a glowing inner ring inside it. `push()` animates `progress` up to 1 and
 * `release()` either animates it back to 0 or finishes at once. When an animation ends,
 * `resetProgress` snaps `progress` back to 1, so a full contour is the resting state. `Listener`
 * callbacks report each start, completion and reset, and `isIdle` selects the glow strength.
 */
package ru.beltenix.deltaauto.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import kotlin.math.min

import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

// Большой
class DeltaCircleLargeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Callbacks run on whatever thread calls `push`/`release` or drives the animator.
     */
    interface Listener {
        fun onStartSignal()
        fun onCompleteSignal()
        fun onResetSignal()
    }

    //region properties
    private val colorBackground = ResourcesCompat.getColor(
        context.resources,
        R.color.circle_large_background,
        null
    )

    private val colorContour = ResourcesCompat.getColor(
        context.resources,
        R.color.circle_large_contour,
        null
    )

    /**
     * Replaced in `onMeasure` by the measured side; `center` and `radius` derive from it on every
     * read.
     */
    private var size = 320
    private val outsideGlow = 8f
    private val outsideGlowInPx = CommonUtils.dpToPixel(outsideGlow, context)
    /**
     * The contour width converted back to dp, because the glow argument in `drawContour` is added
     * to `outsideGlow`, which is also in dp.
     */
    private val contourWidthInDp = resources.getDimension(R.dimen.view_delta_large_circle_contour_width) / resources.displayMetrics.density
    private var contourWidth = resources.getDimensionPixelSize(R.dimen.view_delta_large_circle_contour_width).toFloat()
    private var innerCircleWidth = resources.getDimensionPixelSize(R.dimen.view_delta_large_circle_inner_circle_width).toFloat()
    private var innerCircleMargin = resources.getDimensionPixelSize(R.dimen.view_delta_large_circle_inner_circle_margin).toFloat()
    private var progress = 1f

    private var animator: ValueAnimator? = null
    private val center: Float
        get() = size / 2f
    /**
     * Leaves three glow widths of margin; e.g. size 320 and a 16px glow give center 160 and radius
     * 112.
     */
    private val radius: Float
        get() = center - outsideGlowInPx * 3

    /**
     * When true, the contour glow stays at single strength even at full progress.
     */
    var isIdle = false

    var listener: Listener? = null
    //endregion

    //region init
    private val isProgressComplete: Boolean
        get() = progress >= 1

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
    //endregion

    //region override
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawContour(canvas)
        drawInnerCircle(canvas)
    }

    /**
     * Forces a square whose side is the smaller measured dimension.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val min = min(measuredWidth, measuredHeight)
        size = min
        setMeasuredDimension(min, min)
    }
    //endregion

    //region draw
    private fun drawBackground(canvas: Canvas) {
        CommonUtils.drawCircle(
            canvas,
            center,
            radius,
            colorBackground,
            innerCircleWidth,
            Paint.Style.FILL
        )
    }

    /**
     * Inset by the margin plus a full contour width so the ring sits inside the contour arc.
     */
    private fun drawInnerCircle(canvas: Canvas) {
        CommonUtils.drawCircleWithGlow(
            context,
            canvas,
            center,
            radius - innerCircleMargin - contourWidth,
            colorContour,
            innerCircleWidth
        )
    }

    private fun drawContour(canvas: Canvas) {
        // The glow is doubled only at full progress while not idle.
        val factor = if (isIdle || !isProgressComplete) 1f else 2f

        CommonUtils.drawArcWithGlow(
            context,
            canvas,
            colorContour,
            contourWidth,
            progress,
            radius - contourWidth / 2,
            (outsideGlow + contourWidthInDp / 2) * factor
        )
    }
    //endregion

    //region functions
    private fun startAnimation(from: Float, to: Float) {
        animator?.cancel()
        listener?.onStartSignal()
        isIdle = false
        animator = ValueAnimator.ofFloat(from, to).apply {
            // Shrinking back takes 800 ms and filling takes 2000 ms.
            duration = if (from > to) 800 else 2000
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Ending below 1 means a release finished, so the view becomes idle; ending at 1
                // lets `resetProgress` report completion.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isProgressComplete)
                        isIdle = true
                    resetProgress()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Fires `onCompleteSignal` only when progress already reached 1, then restores the full
     * contour.
     */
    private fun resetProgress() {
        if (isProgressComplete) {
            listener?.onCompleteSignal()
        }
        progress = 1f
        invalidate()
    }

    /**
     * A full contour restarts the fill from 0; a partial one resumes from its current value.
     */
    fun push() = startAnimation(if (isProgressComplete) 0f else progress, 1f)

    /**
     * Before completion it animates back toward 0; after completion it goes idle and reports
     * completion immediately.
     */
    fun release() {
        if (!isProgressComplete) {
            startAnimation(progress, 0f)
        } else {
            isIdle = true
            resetProgress()
        }
        // Sent on both branches, right after the animation starts or after the immediate reset.
        listener?.onResetSignal()
    }
    //endregion
}
