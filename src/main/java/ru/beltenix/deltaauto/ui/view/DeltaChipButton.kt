/*
 * Compound chip button with an icon, a label and an optional numeric badge, configured from XML
 * attributes at inflation. isChecked keeps the text and background children in the same checked
 * state, and setBadge shows or hides the count.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotlinx.android.synthetic.main.view_delta_chip_button.view.*
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.visibleOrGone

class DeltaChipButton @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){

    var isChecked : Boolean
        get() = chipText.isChecked
        set(value) {
            // Both children must be set together; the getter reads only chipText, so the
            // background would otherwise fall out of step.
            chipText.isChecked = value
            chipBg.isChecked = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_delta_chip_button, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?){
        attrs?.let{
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DeltaChipButton, 0, 0)

            // A resource id of 0 passed on below means no start drawable.
            val iconRes = a.getResourceId(R.styleable.DeltaChipButton_ic_car, 0)
            val label = a.getString(R.styleable.DeltaChipButton_label)

            chipText.text = label
            chipText.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)

            a.recycle()
        }
    }

    fun setBadge(badge: Int?){
        // A null badge counts as 0, so visibleOrGone gets true only for a positive count; null
        // leaves an empty text.
        chipBadge.visibleOrGone((badge ?: 0) > 0)
        chipBadge.text = badge?.toString() ?: ""
    }
}
