/*
 * Refill row that inflates refill_item and, when built from XML, sets the title from refill_title
 * and puts any refill_icon drawable at the start of that title. Clicks are taken on the inner
 * mContent view.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class RefillItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.refill_item, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.RefillItemView, 0, 0)
            val title = a.getString(R.styleable.RefillItemView_refill_title)
            val mTitle = findViewById<TextView>(R.id.mTitle)
            mTitle.text = title
            val src = a.getDrawable(R.styleable.RefillItemView_refill_icon)

            // Without a refill_icon attribute the title keeps no compound drawable.
            if (src != null)
                findViewById<TextView>(R.id.mTitle).setCompoundDrawablesRelativeWithIntrinsicBounds(src, null, null, null)
            a.recycle()
        }
    }

    /**
     * Takes a Kotlin lambda and attaches it to mContent, so it is separate from a
     * View.OnClickListener set on this outer view.
     */
    fun setOnClickListener(listener: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.mContent).setOnClickListener { listener() }
    }
}
