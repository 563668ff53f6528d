/*
 * Compound view that inflates view_delta_circle_large into itself and exposes the listener of its
 * DeltaCircleLargeView child, id circleView, as its own property.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import ru.beltenix.deltaauto.R

class DeltaCircleLargeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        // The getter and setter of listener find circleView on every call, so they work only after
        // this inflation.
        LayoutInflater.from(context).inflate(R.layout.view_delta_circle_large, this, true)
        setupAttrs(context, attrs)
    }

    //region init attrs
    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
    }
    //endregion

    //region listener
    var listener: DeltaCircleLargeView.Listener?
        set(value) { findViewById<DeltaCircleLargeView>(R.id.circleView).listener = value }
        get() = findViewById<DeltaCircleLargeView>(R.id.circleView).listener
    //endregion

}
