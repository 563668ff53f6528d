/*
 * Wraps a title and a switch in a ConstraintLayout filled from the settings_section_switcher
 * layout. Its public methods pass checked state, the toggle callback and enabled state through to
 * the inner mSwitcher.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.settings_section_switcher.view.*
import ru.beltenix.deltaauto.R

class SettingsSectionSwitcher : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.settings_section_switcher, this, true)

        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.SettingsSectionSwitcher,
                    0, 0)

            val title = typedArray.getString(R.styleable.SettingsSectionSwitcher_section_switcher_title)
            mTitle.text = title

            typedArray.recycle()
        }
    }

    /**
     * A null value counts as unchecked, since only true turns the switch on.
     */
    fun setChecked(isChecked: Boolean?) {
        mSwitcher.setCheckedPublic(isChecked == true, false)
    }

    /**
     * The Boolean that mSwitcher passes to its click callback goes unchanged to the caller's
     * listener.
     */
    fun setOnToggleSwitchListener(listener: (Boolean) -> Unit) {
        mSwitcher.setOnClickListener { listener(it) }
    }

    /**
     * Enabling a ViewGroup does not reach its children, so the inner switch is set explicitly to
     * follow the section's state.
     */
    override fun setEnabled(enabled: Boolean) {
        mSwitcher.isEnabled = enabled
        super.setEnabled(enabled)
    }

}
