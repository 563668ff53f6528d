/*
 * Draws a square circular status indicator made of a filled background disc, a glowing contour
 * ring, a glowing inner ring and up to three progress arcs laid over the contour. onMeasure sets
 * size to the smaller measured side, and every radius and arc bound is computed from size at draw
 * time. Callers drive the view by assigning the three public arc sweeps, which do not redraw by
 * themselves. They also call the change-color methods, which swap only the contour color and then
 * invalidate.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class DeltaCircleMediumView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // All colors are read from resources once in init and never change after that, except
    // colorContour.
    private val colorBackground: Int
    private val colorInnerCircle: Int
    private val colorCommandExecutingArc: Int
    private val colorCommandExecutingCountdownArc: Int
    private val colorLoadingSystemArc: Int
    private val colorCommandExecutingContour: Int
    private val colorCommandExecutingCountdownContour: Int
    private val colorLoadingSystemContour: Int
    // Kept so that resetColors can put the contour back to its initial color.
    private var colorContourDefault: Int = 0
    private var colorContour: Int = 0

    // Side length of the square view in pixels; 320 is used only until the first onMeasure
    // replaces it.
    private var size: Int = 320
    // Glow margin in dp between the view edge and the outer ring; the geometry uses the pixel
    // copy, outsideGlowInPx.
    private val outsideGlow: Float = 8f
    private val outsideGlowInPx: Float = CommonUtils.dpToPixel(outsideGlow, context)
    // contourWidthInDp and contourWidth hold the same dimension, once in dp (pixels divided by
    // density) for the glow argument and once as whole pixels for stroke widths and radii.
    private val contourWidthInDp: Float
    private val contourWidth: Float
    private val innerCircleWidth: Float
    private val innerCircleMargin: Float

    // Outer radius of the drawing, equal to half the side minus the glow margin; for example, size
    // 320 with a 16 px glow gives 160 - 16 = 144 px.
    private val radius: Float
        get() = center - outsideGlowInPx
    private val center: Float
        get() = size / 2f

    // Sweep angles in degrees, drawn clockwise from the top. Assigning one does not call
    // invalidate, so a new value appears only on the next onDraw.
    var commandExecutingArcAngle = 0.0f
    var commandCountdownArcAngle = 0.0f
    var loadingSystemArcAngle = 0.0f

    init {
        // Makes everything this view paints go through a software layer instead of
        // hardware-accelerated drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        colorBackground = ResourcesCompat.getColor(context.resources, R.color.circle_medium_background, null)
        colorInnerCircle = ResourcesCompat.getColor(context.resources, R.color.circle_medium_inner_circle, null)
        colorCommandExecutingArc = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_executing_loader, null)
        colorCommandExecutingCountdownArc = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_executing_countdown_loader, null)
        colorLoadingSystemArc = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_loading_system_loader, null)

        colorCommandExecutingContour = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_executing_contour, null)
        colorCommandExecutingCountdownContour = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_executing_contour_contour, null)
        colorLoadingSystemContour = ResourcesCompat.getColor(context.resources, R.color.circle_medium_command_loading_system_contour, null)

        colorContourDefault = ResourcesCompat.getColor(context.resources, R.color.circle_medium_contour_default, null)
        colorContour = colorContourDefault

        contourWidthInDp = resources.getDimension(R.dimen.view_delta_medium_circle_contour_width) / resources.displayMetrics.density
        this.contourWidth = resources.getDimensionPixelSize(R.dimen.view_delta_medium_circle_contour_width).toFloat()
        this.innerCircleWidth = resources.getDimensionPixelSize(R.dimen.view_delta_medium_circle_inner_circle_width).toFloat()
        this.innerCircleMargin = resources.getDimensionPixelSize(R.dimen.view_delta_medium_circle_inner_circle_margin).toFloat()
    }

    // The paint order sets the stacking: background first, then the contour and inner ring, then
    // the arcs. Where arcs overlap, the loading-system arc covers the countdown arc, which covers
    // the command-executing arc.
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawContour(canvas)
        drawInnerCircle(canvas)
        drawCommandExecutingArc(canvas)
        drawCommandCountdownArc(canvas)
        drawLoadingSystemArc(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Shrinks the larger side so the view is always square; the arc bounds depend on this
        // because they use width for both the right and bottom edges.
        size = Math.min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }

    private fun drawBackground(canvas: Canvas) {
        CommonUtils.drawCircle(
            canvas,
            center = this.center,
            radius = this.radius,
            color = colorBackground,
            width = this.innerCircleWidth,
            style = Paint.Style.FILL
        )
    }

    private fun drawInnerCircle(canvas: Canvas) {
        // The inner ring sits inside the contour band: outer radius minus the full contour width
        // minus innerCircleMargin.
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
        // Strokes are centered on the path, so radius minus half the stroke keeps the outer edge
        // at radius. The glow argument adds half the contour width in dp to the 8 dp margin, so
        // both terms share one unit.
        CommonUtils.drawCircleWithGlow(
            context = context,
            canvas = canvas,
            center = this.center,
            radius = this.radius - this.contourWidth / 2f,
            color = this.colorContour,
            width = this.contourWidth,
            outsideGlow = this.outsideGlow + (this.contourWidthInDp / 2)
        )
    }

    private fun drawCommandExecutingArc(canvas: Canvas) {
        // A new Paint is built on each draw, with the contour's stroke width so the arc covers the
        // contour band.
        val arcPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = contourWidth
            color = colorCommandExecutingArc
        }
        // Each side of the oval is inset by half the stroke plus the glow, which gives the same
        // circle the contour uses. For example, size 320, a 16 px glow and a 4 px contour put the
        // edges at 18 and 302.
        canvas.drawArc(
            RectF(
                (contourWidth / 2 + outsideGlowInPx),
                (contourWidth / 2 + outsideGlowInPx),
                width - (this.contourWidth / 2) - outsideGlowInPx,
                width - (this.contourWidth / 2) - outsideGlowInPx
            ),
            START_ANGLE_POINT,
            commandExecutingArcAngle,
            false,
            arcPaint
        )
    }

    // Same geometry as drawCommandExecutingArc; only the color and the sweep field differ.
    private fun drawCommandCountdownArc(canvas: Canvas) {
        val arcPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = contourWidth
            color = colorCommandExecutingCountdownArc
        }
        canvas.drawArc(
            RectF(
                (contourWidth / 2 + outsideGlowInPx),
                (contourWidth / 2 + outsideGlowInPx),
                width - (this.contourWidth / 2) - outsideGlowInPx,
                width - (this.contourWidth / 2) - outsideGlowInPx
            ),
            START_ANGLE_POINT,
            commandCountdownArcAngle,
            false,
            arcPaint
        )
    }

    // Same geometry again, with the loading-system color and sweep; this arc is drawn last, so it
    // lies on top.
    private fun drawLoadingSystemArc(canvas: Canvas) {
        val arcPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = contourWidth
            color = colorLoadingSystemArc
        }
        canvas.drawArc(
            RectF(
                (contourWidth / 2 + outsideGlowInPx),
                (contourWidth / 2 + outsideGlowInPx),
                width - (this.contourWidth / 2) - outsideGlowInPx,
                width - (this.contourWidth / 2) - outsideGlowInPx
            ),
            START_ANGLE_POINT,
            loadingSystemArcAngle,
            false,
            arcPaint
        )
    }

    // Gives the contour the executing arc's color rather than a contour color; the arc colors
    // themselves never change.
    fun changeColorWhenIsActive() {
        colorContour = colorCommandExecutingArc
        invalidate()
    }

    fun changeColorsWhenCommandExecute() {
        colorContour = colorCommandExecutingContour
        invalidate()
    }

    fun changeColorsWhenCommandCountdownExecute() {
        colorContour = colorCommandExecutingCountdownContour
        invalidate()
    }

    fun changeColorsWhenLoadingSystemExecute() {
        colorContour = colorLoadingSystemContour
        invalidate()
    }

    // Restores the contour color captured in init and redraws.
    fun resetColors() {
        colorContour = colorContourDefault
        invalidate()
    }

    companion object {
        /**
         * Canvas angles count clockwise from 3 o'clock, so 270 degrees is 12 o'clock, and every
         * arc grows clockwise from the top.
         */
        private const val START_ANGLE_POINT = 270.toFloat()
    }

}
