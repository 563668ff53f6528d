/*
 * Panel inflated from slide_up_panel that shows one caller-supplied view at a time in its
 * contentLayout.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SlideUpPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.slide_up_panel, this)
    }

    fun setView(view: View) {
        // Detach the view from its previous container before adding it here
        (view.parent as LinearLayout?)?.run {
            removeAllViews()
        }
        findViewById<LinearLayout>(R.id.contentLayout).removeAllViews()
        findViewById<LinearLayout>(R.id.contentLayout).addView(view)
    }
}
