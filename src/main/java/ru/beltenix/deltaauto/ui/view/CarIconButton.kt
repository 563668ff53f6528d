/*
 * A selectable car tile with an icon, a title and a check mark. Its content background is rebuilt
 * from a drawable and a glow colour. The secondary constructor fills in these views, wires the
 * click handler and sets the starting checked state without a redraw. Each layout pass regenerates
 * the background from the first measured width and a fixed height. `setChecked` and `unselect`
 * change the selection and redraw the background.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.ui_car_icon_button.view.*
import ru.beltenix.data.prefs.CarPref
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.isNightMode
import ru.beltenix.deltaauto.ui.main.settings.CarIcon

class CarIconButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Fixed background height, 56 dp converted to pixels. It is passed with the width to the
     * background builder.
     */
    private var _height: Int = CommonUtils.dpToPixelInt(56f, context)
    /**
     * Null until the first layout pass, then holds the width measured then. Later layouts keep
     * reusing that first value.
     */
    private var _width: Int? = null
    private var mDrawableSrc: Int = 0
    private var mGlowSrc: Int = 0

    lateinit var mCarIcon: CarIcon
    lateinit var mClickListener: (CarIconButton) -> Unit
    var data: CarPref? = null

    init {
        View.inflate(context, R.layout.ui_car_icon_button, this)
        setupAttrs(context, attrs)
    }

    /**
     * Delegates to the primary constructor first, so the child views are already inflated and the
     * `last` attribute handled before they are filled in here.
     */
    constructor(context: Context, carIcon: CarIcon, checked: Boolean, listener: (CarIconButton) -> Unit, last: Boolean = false, data: CarPref? = null) : this(context) {
        mClickListener = listener
        mCarIcon = carIcon
        setLast(last)
        mIcon.setImageResource(carIcon.image)
        val title: String
        val src: Int
        val glowSrc: Int

        // With car data, the title is the car's name and the alternate drawable is used.
        // Otherwise, the title comes from the icon's string resource.
        if (data != null) {
            title = data.name
            src = R.drawable.ic_car_icon_button_sel2
            this.data = data;
            glowSrc = R.color.ic_button_glow_sel_2
        } else {
            title = context.getString(carIcon.text)
            src = R.drawable.ic_car_icon_button_sel
            glowSrc = R.color.ic_button_glow_sel_2
        }

        // A click on an already selected button does nothing. Otherwise the listener runs before
        // this button checks itself, so it can still see the previous selection.
        mButton.setOnClickListener {
            if (!isSelected) {
                mClickListener(this)
                setChecked()
            }
        }
        initialize(context, title, src, glowSrc)
        // No redraw yet, because the background is first drawn in onLayout.
        setChecked(checked, false)
    }

    /**
     * Only a last button replaces the content's layout params, with zero margins. Otherwise the
     * margins from the inflated layout are kept.
     */
    private fun setLast(last: Boolean) {
        if (last) {
            val lp = LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, 0, 0)
            mContent.layoutParams = lp
        }
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.CarIconButton, 0, 0)
            setLast(ta.getBoolean(R.styleable.CarIconButton_last, false))
            ta.recycle()
        }
    }

    private fun initialize(
            context: Context, text: String, src: Int, glowSrc: Int
    ) {
        mDrawableSrc = src
        mGlowSrc = glowSrc
        mText.text = text
        //Set margin around button
        val px = CommonUtils.dpToPixelInt(6F, context)
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.setMargins(px, px, px, px)
        mButton.layoutParams = lp
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (_width == null) {
            _width = width
        }
        redrawButton()
    }

    /**
     * The background depends on drawableState, so it has to be rebuilt whenever selection changes.
     */
    private fun redrawButton() {
        mContent.background = CommonUtils.resourceToDrawable(
                context, mDrawableSrc, mGlowSrc, true, context.isNightMode(), drawableState, _width, _height
        )
    }

    /**
     * Selection is copied to the icon and text so their state-based resources follow. The check
     * mark goes INVISIBLE rather than GONE, which keeps its space in the layout.
     */
    fun setChecked(checked: Boolean = true, redraw: Boolean = true) {
        isSelected = checked
        mCheck.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        mIcon.isSelected = checked
        mText.isSelected = checked
        if (redraw) {
            redrawButton()
        }
    }

    /**
     * Skips the redraw when the button is already unselected.
     */
    fun unselect() {
        if (isSelected) {
            setChecked(false)
        }
    }
}
