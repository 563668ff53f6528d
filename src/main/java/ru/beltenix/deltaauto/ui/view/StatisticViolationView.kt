/*
 * Draws a circular gauge for a value: a filled circle sits at the bottom centre and a 270° gray
 * track arcs around it, with a coloured arc over the track that grows to the value. setValue
 * stores the value, derives the target sweep and picks the colours, then starts a ValueAnimator.
 * The animator's updates write drawValue and trigger redraws. onDraw reads the paints, the value
 * and drawValue.
 */
package ru.beltenix.deltaauto.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat

import ru.beltenix.deltaauto.R

class StatisticViolationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Raw value as given to setValue; onDraw only draws the coloured arc when it is above zero.
     */
    private var value: Int = 0

    private val greenColor = ResourcesCompat.getColor(context.resources, R.color.Green1, null)
    private val redColor = ResourcesCompat.getColor(context.resources, R.color.Red1, null)
    private val yellowColor = ResourcesCompat.getColor(context.resources, R.color.Yellow1, null)

    private val innerGreenColor = ResourcesCompat.getColor(context.resources, R.color.colorStatisticGreen, null)
    private val innerRedColor = ResourcesCompat.getColor(context.resources, R.color.colorStatisticRed, null)
    private val innerYellowColor = ResourcesCompat.getColor(context.resources, R.color.colorStatisticYellow, null)

    private val grayColor = ResourcesCompat.getColor(context.resources, R.color.colorStatisticGray, null)

    private val innerCircleRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 18f, context.resources.displayMetrics
    )
    private val arcCircleRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics
    )
    private val argsStrokeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
    )

    private val innerCirclePaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val grayArcPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = grayColor
        strokeWidth = argsStrokeWidth
        isAntiAlias = true
    }

    private val valuePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = argsStrokeWidth
        isAntiAlias = true
    }

    /**
     * Target sweep in degrees. setValue caps values above 100 at 100 before scaling, so the sweep
     * never exceeds the 270° track.
     */
    private var arcValue = 0f

    fun setValue(value: Int) {
        this.value = value
        // Example: value 50 gives 50 * 270 / 100 = 135°, and value 150 is capped to 270°.
        this.arcValue = (if(value > 100) 100 else value) * 270f / 100f
        drawStep = arcValue / 50f
        // Resetting to zero makes each new value grow from an empty arc instead of continuing from
        // the previous one.
        drawValue = 0f

        // Negative values also fall into the else branch and get the red fill, but no arc is drawn
        // for them.
        innerCirclePaint.color = when (this.value) {
            in 0..33 -> innerGreenColor
            in 34..66 -> innerYellowColor
            else -> innerRedColor
        }
        valuePaint.color = when (this.value) {
            in 0..33 -> greenColor
            in 34..66 -> yellowColor
            else -> redColor
        }
        invalidate()
        // A zero or negative value leaves only the gray track and the inner circle, so no
        // animation is started.
        if (this.value > 0) {
            startAnimation()
        }
    }

    /**
     * Current animated sweep in degrees that onDraw passes to the coloured arc; it runs from 0 up
     * to arcValue.
     */
    private var drawValue = 0f
    private var drawStep = 0f

    private var animator: ValueAnimator? = null

    /**
     * Sweeps linearly from 0° to arcValue over 500 ms. Each animation frame writes drawValue and
     * invalidates the view.
     */
    private fun startAnimation() {
        animator = ValueAnimator.ofFloat(0f, arcValue).apply {
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) { }

                override fun onAnimationEnd(animation: Animator) {
                    // The identity check clears the field only when the finishing animator is the
                    // current one, so an earlier animator that ends late leaves a newer one in
                    // place.
                    if (animator === animation) stopAnimation()
                }

                override fun onAnimationCancel(animation: Animator) { }

                override fun onAnimationStart(animation: Animator) { }
            })
            addUpdateListener {
                this@StatisticViolationView.drawValue = it.animatedValue as Float
                invalidate()
            }
            duration = 500
            start()
        }
    }

    private fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas != null) {
            // The circle's centre lies one radius above the bottom edge, so it touches the bottom
            // of the view.
            canvas.drawCircle(width.toFloat() / 2, height - innerCircleRadius, innerCircleRadius, innerCirclePaint)
            canvas.drawArc(
                width.toFloat() / 2 - arcCircleRadius,
                height - innerCircleRadius - arcCircleRadius,
                width.toFloat() / 2 + arcCircleRadius,
                2 * arcCircleRadius,
                135f,
                270f,
                false,
                grayArcPaint
            )

            if (value > 0) {
                canvas.drawArc(
                    width.toFloat() / 2 - arcCircleRadius,
                    height - innerCircleRadius - arcCircleRadius,
                    width.toFloat() / 2 + arcCircleRadius,
                    2 * arcCircleRadius,
                    135f,
                    drawValue,
                    false,
                    valuePaint
                )
            }
        }
    }
}
