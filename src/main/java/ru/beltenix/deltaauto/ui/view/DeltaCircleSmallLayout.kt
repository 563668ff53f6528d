/*
 * Compound view that inflates view_delta_circle_small into itself when constructed, then calls
 * setupAttrs with the given attributes.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class DeltaCircleSmallLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // With attachToRoot true, the inflated children are added directly to this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_delta_circle_small, this, true)

        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {

    }

}
