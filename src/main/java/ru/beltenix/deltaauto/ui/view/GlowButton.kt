/*
 * Button-like view whose background carries a glow, built from resource ids by
 * CommonUtils.resourceToDrawable. The background is rebuilt whenever layout, selection or enabled
 * state changes. Configuration comes either from XML attributes through setupAttrs or from the
 * secondary constructor. Both paths lead into initialize, which stores the background and glow ids
 * and sizes mButton and mContent. A width of zero stretches the button to its parent with a 6dp
 * margin on every side. Otherwise mContent is the button size plus that margin on each side. The
 * stored _width and _height feed every redraw.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode

class GlowButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mDrawableSrc: Int = 0
    private var mGlowSrc: Int = 0
    private var _width: Int? = null
    private var _height: Int? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_glow_button, this, true)
        setupAttrs(context, attrs)
        // Calling the base setEnabled skips the override, so no text update or redraw runs during
        // construction; the first drawing happens at layout.
        super.setEnabled(true)
    }

    constructor(
        context: Context, first: Boolean, resText: Int, bgSrc: Int, glowSrc: Int,
        textTintSrc: Int, width: Int = 0, height: Int = 0, rippleSrc: Int = R.drawable.ic_tab_ripple
    ) : this(context) {
        if (first) {
            val button: LinearLayout = findViewById(R.id.mContent)
            val p = button.layoutParams as MarginLayoutParams
            p.leftMargin = 0
        }
        // The primary constructor's init has already run with null attrs, so setupAttrs did
        // nothing and these arguments are the only configuration.
        initialize(context, resText, bgSrc, glowSrc, textTintSrc, width, height, rippleSrc)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = attrs?.let {
            context.theme.obtainStyledAttributes(
                it, R.styleable.GlowButton,
                0, 0
            )
        }

        typedArray?.apply {
            val bgSrc = getResourceId(R.styleable.GlowButton_bg, 0)
            val glowSrc = getResourceId(R.styleable.GlowButton_glow, 0)
            val textTintSrc = getResourceId(R.styleable.GlowButton_android_textColor, 0)
            // getDimension yields pixels as a float, truncated here; a missing width gives 0 and
            // so selects the stretch mode.
            val width = getDimension(R.styleable.GlowButton_android_width, 0f).toInt()
            val height = getDimension(R.styleable.GlowButton_android_height, 0f).toInt()
            val textSrc = getResourceId(R.styleable.GlowButton_android_text, 0)
            val butRippleSrc = getResourceId(R.styleable.GlowButton_ripple, 0)
            initialize(context, textSrc, bgSrc, glowSrc, textTintSrc, width, height, butRippleSrc)
            recycle()
        }
    }

    private fun initialize(
        context: Context, textSrc: Int, bgSrc: Int, glowSrc: Int, textTintSrc: Int, width: Int,
        height: Int, rippleSrc: Int
    ) {
        mDrawableSrc = bgSrc
        mGlowSrc = glowSrc
        findViewById<TextView>(R.id.mText).setText(textSrc)
        findViewById<TextView>(R.id.mText).setTextColor(
            ResourcesCompat.getColorStateList(
                resources, textTintSrc, null
            )
        )
        findViewById<LinearLayout>(R.id.mButton).background = context.getDrawable(rippleSrc)

        // A 6dp margin converted to whole pixels for the current density.
        val margin = CommonUtils.dpToPixelInt(6f, context)
        if (width == 0) {
            // _width stays null here so onLayout can fill it from the measured width.
            _height = height
            // For example, with height 40 and margin 6 the button matches the parent width, is
            // 40px tall, and has 6px margins on all sides.
            val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
            params.setMargins(margin, margin, margin, margin)
            findViewById<LinearLayout>(R.id.mButton).layoutParams = params
            findViewById<LinearLayout>(R.id.mContent).layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            _width = width
            _height = height
            // For example, a 100x40 button with margin 6 gets a 112x52 mContent around it.
            findViewById<LinearLayout>(R.id.mButton).layoutParams = LayoutParams(width, height)
            findViewById<LinearLayout>(R.id.mContent).layoutParams =
                LayoutParams(width + margin * 2, height + margin * 2)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The measured width is captured only at the first layout; later layouts keep that value
        // even if the view resizes.
        if (_width == null) {
            _width = width
        }
        redrawButton()
    }

    private fun redrawButton() {
        // Passing drawableState lets the drawable reflect pressed, selected and enabled states,
        // and the night flag picks the theme variant.
        val backgroundDrawable = CommonUtils.resourceToDrawable(
            context, mDrawableSrc, mGlowSrc, true, context.isNightMode(),
            drawableState, _width, _height
        )
        findViewById<LinearLayout>(R.id.mContent).background = backgroundDrawable
    }

    override fun setSelected(selected: Boolean) {
        // The base call comes first so that drawableState already holds the new selection when the
        // redraw reads it.
        super.setSelected(selected)
        redrawButton()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabling the text too lets its color state list switch to the matching color.
        findViewById<TextView>(R.id.mText).isEnabled = enabled
        redrawButton()
    }
}
