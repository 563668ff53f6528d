/*
 * Settings row that inflates settings_item and, from the setting_type attribute, reveals one of
 * two controls. Type 0 reveals the plain switch, and type 1 reveals the text option, which also
 * makes the row clickable with the theme's ripple. The public methods forward to the inner
 * SettingsSwitcher or option TextView. The switch methods always address mPlainSwitcher whichever
 * mode was chosen.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SettingsItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These constants must equal the integer values that setting_type takes in XML.
     */
    companion object {
        private val settingPlainSwitch = 0
        private val settingTextSwitch = 1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.settings_item, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingsItem, 0, 0)
            val title = a.getString(R.styleable.SettingsItem_setting_title)
            findViewById<TextView>(R.id.mTitle).text = title

            // An absent setting_type reads as -1, which matches neither branch, so both controls
            // keep the visibility set in the layout.
            when (a.getInt(R.styleable.SettingsItem_setting_type, -1)) {
                settingPlainSwitch -> setPlainSwitchMode()
                settingTextSwitch -> setButtonSwitchMode()
            }

            a.recycle()
        }
    }

    private fun setPlainSwitchMode() {
        val mPlainSwitcher = findViewById<LinearLayout>(R.id.mPlainSwitch)
        mPlainSwitcher.visibility = View.VISIBLE

    }

    fun blockSwitch(block: Boolean) {
        findViewById<SettingsSwitcher>(R.id.mPlainSwitcher).setBlockSwitch(block)
    }

    private fun setButtonSwitchMode() {
        val mButtonSwitch = findViewById<LinearLayout>(R.id.mButtonSwitch)
        mButtonSwitch.visibility = View.VISIBLE

        // resolveAttribute with resolveRefs true yields the drawable resource id of the theme's
        // selectableItemBackground for the row's pressed feedback.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        findViewById<ConstraintLayout>(R.id.mContent).setBackgroundResource(outValue.resourceId)
        // Making mContent clickable lets the whole row take presses and show the ripple in button
        // mode.
        findViewById<ConstraintLayout>(R.id.mContent).isClickable = true
    }

    fun setOnClickListener(listener: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.mContent).setOnClickListener { listener() }
    }

    fun setOnToggleSwitchListener(listener: (isChecked: Boolean) -> Unit) {
        // The listener receives whatever Boolean SettingsSwitcher hands its own click callback.
        findViewById<SettingsSwitcher>(R.id.mPlainSwitcher).setOnClickListener { listener(it) }
    }

    fun setChecked(checked: Boolean, animate: Boolean = false) {
        findViewById<SettingsSwitcher>(R.id.mPlainSwitcher).setCheckedPublic(checked, animate)
    }

    /**
     * textId is a string resource shown on the option label used in button mode.
     */
    fun setTextOption(textId: Int) {
        findViewById<TextView>(R.id.mButtonOption).setText(textId)
    }
}
