/*
 * Draws a smaller square circle indicator with no progress arcs: a filled background disc, a
 * glowing contour ring and a glowing inner ring, all sized from the smaller measured side. Unlike
 * the medium view, all three colors can be replaced together through setColor. setColor takes
 * color resource ids, resolves them and redraws.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class DeltaCircleSmallView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // These three colors start from resources in init and change only through setColor.
    private var colorBackground: Int
    private var colorContour: Int
    private var colorInnerCircle: Int

    private var size: Int = 320
    // Glow margin of 4 dp, half the medium view's; the pixel copy drives the geometry.
    private val outsideGlow: Float = 4f
    private val outsideGlowInPx: Float = CommonUtils.dpToPixel(outsideGlow, context)
    // The same contour dimension is held twice: in dp for the glow argument and in whole pixels
    // for widths and radii.
    private val contourWidthInDp: Float
    private var contourWidth: Float
    private var innerCircleMargin: Float
    private var innerCircleWidth: Float

    private val radius: Float
        get() = center - outsideGlowInPx
    private val center: Float
        get() = size / 2f

    init {
        colorBackground =
            ResourcesCompat.getColor(context.resources, R.color.circle_small_background, null)
        colorContour =
            ResourcesCompat.getColor(context.resources, R.color.circle_small_contour, null)
        colorInnerCircle =
            ResourcesCompat.getColor(context.resources, R.color.circle_small_inner_circle, null)
        contourWidthInDp = resources.getDimension(R.dimen.view_delta_small_circle_contour_width) /
                resources.displayMetrics.density
        contourWidth =
            resources.getDimensionPixelSize(R.dimen.view_delta_small_circle_contour_width).toFloat()
        innerCircleWidth =
            resources.getDimensionPixelSize(R.dimen.view_delta_small_circle_inner_circle_width)
                .toFloat()
        innerCircleMargin =
            resources.getDimensionPixelSize(R.dimen.view_delta_small_circle_inner_circle_margin)
                .toFloat()

        // Draws this view through a software layer; it is set after all fields have been filled.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The background is drawn first so both rings paint over it.
        drawBackground(canvas)
        drawContour(canvas)
        drawInnerCircle(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the view square so that the circle fits the shorter side.
        size = Math.min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }

    private fun drawBackground(canvas: Canvas) {
        CommonUtils.drawCircle(
            canvas = canvas,
            center = this.center,
            radius = this.radius,
            color = colorBackground,
            width = this.innerCircleWidth,
            style = Paint.Style.FILL
        )
    }

    private fun drawInnerCircle(canvas: Canvas) {
        // The inner ring radius is the outer radius minus the full contour width and the margin;
        // for example, 156 - 3 - 6 gives 147 px.
        CommonUtils.drawCircleWithGlow(
            context = context,
            canvas = canvas,
            center = this.center,
            radius = this.radius - innerCircleMargin - contourWidth,
            color = this.colorInnerCircle,
            width = this.innerCircleWidth
        )
    }

    private fun drawContour(canvas: Canvas) {
        // Centering the stroke at radius minus half its width keeps the stroke's outer edge at the
        // glow margin.
        CommonUtils.drawCircleWithGlow(
            context = context,
            canvas = canvas,
            center = this.center,
            radius = this.radius - this.contourWidth / 2f,
            color = this.colorContour,
            width = this.contourWidth,
            outsideGlow = outsideGlow + (contourWidthInDp / 2)
        )
    }

    // The arguments are color resource ids, not color ints. Any argument left out falls back to
    // its default resource rather than keeping the current color, so a call with no arguments
    // restores all three initial colors.
    fun setColor(inner: Int = R.color.circle_small_inner_circle,
                            contour: Int = R.color.circle_small_contour,
                            bg: Int = R.color.circle_small_background) {
        colorInnerCircle = ResourcesCompat.getColor(context.resources, inner, null)
        colorContour = ResourcesCompat.getColor(context.resources, contour, null)
        colorBackground = ResourcesCompat.getColor(context.resources, bg, null)
        invalidate()
    }
}
