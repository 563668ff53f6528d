/*
 * Draws a rounded outline behind a chip: a glowing accent border when checked, a plain border
 * otherwise. Setting isChecked invalidates the view, and onDraw then configures the single shared
 * Paint from that flag before stroking the rectangle.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class DeltaChipBg @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr){

    var isChecked = false
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val glowInPixels = CommonUtils.dpToPixel(3f, context)
    private val corner = CommonUtils.dpToPixel(10f, context)
    /**
     * SOLID blur keeps the stroke opaque and adds a soft halo about glowInPixels wide outside it.
     */
    private val maskFilter = BlurMaskFilter(glowInPixels, BlurMaskFilter.Blur.SOLID)


    init {
        // for blurMaskFilter
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = CommonUtils.dpToPixel(2f, context)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        context?.let {
            if(isChecked){
                paint.maskFilter = maskFilter
                paint.color = ContextCompat.getColor(it, R.color.colorAccent)
                paint.alpha = 225
            } else {
                // Clears any glow left by an earlier checked draw, because the same paint is
                // reused on every draw.
                paint.maskFilter = null
                paint.alpha = 255
                paint.color = ContextCompat.getColor(it, R.color.colorDynText)
            }
            // Each side is inset by glowInPixels so the halo stays inside the view bounds.
            canvas?.drawRoundRect(glowInPixels, glowInPixels, width - glowInPixels, height - glowInPixels, corner,corner,paint)
        }
    }
}
