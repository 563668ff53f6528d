/*
 * Shows a single centered image inside a LinearLayout and redraws it with a glow tint. The source
 * drawable and glow color are resource ids read from the ImageViewGlow XML attributes or set later
 * through setImageResource. Each layout pass and each selection change rebuilds the drawable with
 * CommonUtils.resourceToDrawable, passing the glow color, night mode and the inner image's current
 * drawable state, so the picture follows the selected state.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode

class ImageViewGlow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Drawable resource id; 0 means no image and makes redrawImage do nothing.
     */
    private var mSrc = 0
    private var mGlowColor = 0

    private var mImage: ImageView

    init {
        // Attributes are read before the image view is created so its first resource is already
        // known.
        setupAttrs(context, attrs)

        mImage = ImageView(context)
        mImage.setImageResource(mSrc)
        addView(mImage)
        gravity = Gravity.CENTER
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        redrawImage()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The selection is copied to the inner image before redrawing because its drawable state
        // is what redrawImage passes on.
        mImage.isSelected = isSelected
        redrawImage()
    }

    private fun redrawImage() {
        if (mSrc != 0) {
            mImage.setImageDrawable(
                CommonUtils.resourceToDrawable(
                    context,
                    mSrc,
                    mGlowColor,
                    true,
                    context.isNightMode(),
                    mImage.drawableState
                )
            )
        }
    }

    fun setImageSize(@DimenRes size: Int) {
        val sizeInPx = resources.getDimensionPixelSize(size)
        // Square size in pixels, applied as LinearLayout parameters of the inner image.
        mImage.layoutParams = LayoutParams(sizeInPx, sizeInPx)
    }

    fun setImageResource(@DrawableRes src: Int, @ColorRes glowColor: Int? = null) {
        mSrc = src
        // A null glow color keeps the current one.
        glowColor?.let { mGlowColor = it }
        redrawImage()
    }

    fun getImageResource(): Int {
        return mSrc
    }

    fun getGlowColor(): Int {
        return mGlowColor
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val ta = context.theme.obtainStyledAttributes(it, R.styleable.ImageViewGlow, 0, 0)
            // Both ids fall back to 0 when the attribute is absent.
            mSrc = ta.getResourceId(R.styleable.ImageViewGlow_src, 0)
            mGlowColor = ta.getResourceId(R.styleable.ImageViewGlow_glow, 0)
            ta.recycle()
        }
    }
}
