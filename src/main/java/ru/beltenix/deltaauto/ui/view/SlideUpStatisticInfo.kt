/*
 * Static panel that only inflates slide_up_statistic_info into itself and adds no behaviour or
 * state of its own.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SlideUpStatisticInfo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.slide_up_statistic_info, this)
    }
}
