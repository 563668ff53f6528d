/*
 * Builds a titled settings block by inflating the settings_section layout into this LinearLayout
 * and then applying XML attributes to its inner views. Every constructor chains to the
 * three-argument one, so inflation always runs before setupAttrs, which needs mTitle and mRoot to
 * exist. The section_title attribute becomes mTitle's text, and section_first decides whether
 * mRoot gets a top margin.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.settings_section.view.*
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class SettingsSection : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.settings_section, this, true)

        setupAttrs(context, attrs)
    }

    /**
     * When attrs is null, as with the one-argument constructor, nothing is changed, so mTitle
     * keeps its layout text and mRoot keeps its layout params.
     */
    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it,
                R.styleable.SettingsSection,
                0, 0)

            val title = typedArray.getString(R.styleable.SettingsSection_section_title)

            mTitle.text = title

            val isFirstSection = typedArray.getBoolean(R.styleable.SettingsSection_section_first, false)

            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            // The first section sits flush at the top (0 dp), and every later section gets 35 dp,
            // converted to pixels through CommonUtils.dpToPixel; the bottom margin is always 0.
            val topMargin = if (isFirstSection)
                0f
            else
                35f
            val horizontalMargin = context.resources.getDimension(R.dimen.settingMargin).toInt()
            layoutParams.setMargins(horizontalMargin, CommonUtils.dpToPixel(topMargin, context).toInt(), horizontalMargin, 0)
            mRoot.layoutParams = layoutParams

            // The typed array must not be read after it is recycled, so all values are taken out
            // before this call.
            typedArray.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

}
