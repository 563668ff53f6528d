/*
 * A settings row that inflates its own layout into itself, shows a title read once from XML
 * attributes, and offers setters for a value label, a click handler and an active or dimmed look.
 * Each setter looks up its child view by id on every call, so the layout must be inflated in init
 * before any of them runs.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SettingsValueItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is attached to this view, so later findViewById calls can reach mTitle,
        // mValue and mContent.
        LayoutInflater.from(context).inflate(R.layout.settings_value_item, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet != null) {
            val attrArray = context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.SettingsValueItem,
                0,
                0
            )
            // If the attribute is absent, the title is null and the title text stays empty.
            val title = attrArray.getString(R.styleable.SettingsValueItem_setting_title)
            findViewById<TextView>(R.id.mTitle).text = title
            attrArray.recycle()
        }
    }

    /**
     * Clicks are taken on the inner mContent view, not on this row itself.
     */
    fun setOnClickListener(listener: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.mContent).setOnClickListener {
            listener.invoke()
        }
    }

    fun setValue(value: String){
        findViewById<TextView>(R.id.mValue).text = value
    }

    fun setState(isActive:Boolean){
        // Inactive rows dim the title and value to half opacity, and clicks still go through.
        findViewById<TextView>(R.id.mTitle).alpha = if (isActive) 1f else 0.5f
        findViewById<TextView>(R.id.mValue).alpha = if (isActive) 1f else 0.5f
    }

}
