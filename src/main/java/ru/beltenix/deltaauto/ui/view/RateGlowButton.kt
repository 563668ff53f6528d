/*
 * Compound button that inflates ui_glow_rate and paints its inner content area with a background
 * built from a base drawable and a glow drawable. Setup comes either from XML attributes through
 * init and setupAttrs, or from the programmatic constructor; both paths end in initialize, which
 * stores the two drawable ids and sizes the inner views. The stored ids and the width and height
 * fields are shared with redrawButton. It rebuilds the background from the current drawable state,
 * night mode and size after every layout pass and on each selection or enabled change.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode

class RateGlowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resource ids later handed to CommonUtils.resourceToDrawable; they stay 0 until initialize
     * runs.
     */
    private var mDrawableSrc = 0
    private var mGlowSrc = 0
    /**
     * Stays null until initialize receives an explicit width or the first onLayout copies the
     * laid-out width; _height is set by every initialize call.
     */
    private var _width: Int? = null
    private var _height : Int? = null

    /**
     * The delegated this(context) runs init first with null attributes, so setupAttrs does nothing
     * and the inflated mContent already exists for the lookup below.
     */
    constructor(context: Context, first: Boolean, resText: Int, bgSrc: Int, glowSrc: Int, textTintSrc: Int,
                width: Int = 0, height: Int = 0, rippleSrc: Int = R.drawable.ic_tab_ripple,
                rateSrc: Int = R.drawable.ic_rate_star) : this(context) {

        // For a button flagged first, only the content's left margin is cleared; the cast expects
        // mContent's layout params to carry margins.
        if (first) {
            val content = findViewById<LinearLayout>(R.id.mContent)
            val layoutParams = content.layoutParams as MarginLayoutParams
            layoutParams.leftMargin = 0
        }

        initialize(context, resText, bgSrc, glowSrc, textTintSrc, width, height, rippleSrc, rateSrc)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_glow_rate, this, true)
        setupAttrs(context, attrs)
        // Calls the base class directly, so the overridden setEnabled with its text update and
        // redraw is skipped during construction.
        super.setEnabled(true)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Attributes missing from XML default to 0; the array is recycled only after
            // initialize has read every value.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.RateGlowButton, 0, 0)
            val drawableResId = a.getResourceId(R.styleable.RateGlowButton_bg, 0)
            val glowResId = a.getResourceId(R.styleable.RateGlowButton_glow, 0)
            val textResId = a.getResourceId(R.styleable.RateGlowButton_android_text, 0)
            val textTintResId = a.getResourceId(R.styleable.RateGlowButton_android_textColor, 0)
            val btnWidth = a.getDimension(R.styleable.RateGlowButton_android_width, 0f).toInt()
            val btnHeight = a.getDimension(R.styleable.RateGlowButton_android_height, 0f).toInt()
            val btnBgResId = a.getResourceId(R.styleable.RateGlowButton_ripple, 0)
            val btnImageResId = a.getResourceId(R.styleable.RateGlowButton_image, 0)

            initialize(context, textResId, drawableResId, glowResId, textTintResId, btnWidth, btnHeight, btnBgResId,
                    btnImageResId)
            a.recycle()
        }
    }

    private fun initialize(context: Context, textResId: Int, drawableResId: Int, glowResId: Int, textTintResId: Int,
                           btnWidth: Int, btnHeight: Int, btnBgResId: Int, btnImageResId: Int) {
        mDrawableSrc = drawableResId
        mGlowSrc = glowResId

        findViewById<TextView>(R.id.mText).setText(textResId)

        findViewById<TextView>(R.id.mText).setTextColor(
                ResourcesCompat.getColorStateList(resources, textTintResId, null))

        val mButton = findViewById<LinearLayout>(R.id.mButton)
        val mContent = findViewById<LinearLayout>(R.id.mContent)

        mButton.background = context.getDrawable(btnBgResId)
        findViewById<ImageView>(R.id.mImage).setImageResource(btnImageResId)

        val paddingSize = CommonUtils.dpToPixelInt(6f, context)

        // Explicit width: with btnWidth 100px, btnHeight 40px and 6dp equal to 12px, mButton is
        // 100x40 and mContent 124x64, leaving a 12px band of mContent around the button.
        if (btnWidth != 0) {
            _width = btnWidth
            _height = btnHeight
            mButton.layoutParams = LayoutParams(btnWidth, btnHeight)

            mContent.layoutParams = LayoutParams(btnWidth + paddingSize * 2, btnHeight + paddingSize * 2)
        } else {
            _height = btnHeight
            val params = LayoutParams(LayoutParams.MATCH_PARENT, btnHeight)
            params.setMargins(paddingSize, paddingSize, paddingSize, paddingSize)
            mButton.layoutParams = params

            mContent.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Captured only once, so later changes in width do not reach redrawButton.
        if (_width == null)
            _width = width

        redrawButton()
    }

    private fun redrawButton() {
        // drawableState carries the current selected and enabled flags, so each redraw matches the
        // view's present state.
        val stateListDrawable = CommonUtils.resourceToDrawable(context, mDrawableSrc, mGlowSrc, true, context.isNightMode(),
                drawableState, _width, _height)
        findViewById<LinearLayout>(R.id.mContent).background = stateListDrawable
    }

    /**
     * Redraws after the state change so the background follows the new selection.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        redrawButton()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        val mText = findViewById<TextView>(R.id.mText)
        mText.isEnabled = enabled

        redrawButton()
    }
}
