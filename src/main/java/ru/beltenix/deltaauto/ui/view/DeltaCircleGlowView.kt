/*
 * Draws a blurred, half-transparent ring that glows inside a square view. onMeasure shrinks the
 * view to a square of the smaller measured side and stores it in size, and onDraw centers the
 * circle in that square, inset so the stroke and its blur stay within bounds.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class DeltaCircleGlowView @JvmOverloads constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr){

    private val outsideGlowInPx = CommonUtils.dpToPixel(10f, context)
    private var colorCircle = ResourcesCompat.getColor(context.resources, R.color.colorDynWhiteBlue, null)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Used for the center and radius until the first measure pass replaces it.
     */
    private var size = 320

    private fun getCenter() = size/2f

    init {
        // for blurMaskFilter
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        paint.color = colorCircle
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = CommonUtils.dpToPixel(20f, context)
        paint.maskFilter = BlurMaskFilter(outsideGlowInPx, BlurMaskFilter.Blur.NORMAL)
        paint.alpha = 128
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Radius = half the side minus the glow width minus half the stroke; e.g. side 320, glow
        // 10, stroke 20 gives 160 - 10 - 10 = 140, putting the stroke's outer edge at 150 and
        // leaving 10 for the blur.
        canvas.drawCircle(getCenter(), getCenter(), getCenter() - outsideGlowInPx - paint.strokeWidth/2, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // For a 300 x 400 measurement, size becomes 300 and the view reports 300 x 300.
        size = measuredWidth.coerceAtMost(measuredHeight)

        setMeasuredDimension(size, size)
    }
}
