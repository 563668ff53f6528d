/*
 * Shows seven weekday checkboxes and reports the ticked days as numbers, 1 for Monday through 7
 * for Sunday. setValues ticks boxes from such a list, and the apply button collects the ticked
 * ones in Monday-to-Sunday order for the listener. Only the secondary constructor, which takes the
 * listener, wires the button; when built through the XML constructors, the button has no handler
 * and mListener is never set.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SlideUpDayChooser @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only by the listener constructor; reading it on any other instance would throw.
     */
    private lateinit var mListener: (List<Int>) -> Unit

    init {
        View.inflate(context, R.layout.slide_up_day_chooser, this)
    }

    constructor(context: Context, listener: (List<Int>) -> Unit): this(context) {
        mListener = listener
        findViewById<GlowButton>(R.id.applyButton).setOnClickListener {
            // Ticking Tuesday and Saturday yields [2, 6]; ticking nothing yields an empty list,
            // which is still passed on.
            val values = mutableListOf<Int>()
            if (findViewById<AppCompatCheckBox>(R.id.checkMon).isChecked) values.add(1)
            if (findViewById<AppCompatCheckBox>(R.id.checkTue).isChecked) values.add(2)
            if (findViewById<AppCompatCheckBox>(R.id.checkWed).isChecked) values.add(3)
            if (findViewById<AppCompatCheckBox>(R.id.checkThu).isChecked) values.add(4)
            if (findViewById<AppCompatCheckBox>(R.id.checkFri).isChecked) values.add(5)
            if (findViewById<AppCompatCheckBox>(R.id.checkSat).isChecked) values.add(6)
            if (findViewById<AppCompatCheckBox>(R.id.checkSun).isChecked) values.add(7)
            mListener(values)
        }
    }

    /**
     * Any box whose number is absent is cleared; numbers outside 1..7 are ignored and duplicates
     * have no extra effect.
     */
    fun setValues(days: List<Int>) {
        findViewById<AppCompatCheckBox>(R.id.checkMon).isChecked = days.contains(1)
        findViewById<AppCompatCheckBox>(R.id.checkTue).isChecked = days.contains(2)
        findViewById<AppCompatCheckBox>(R.id.checkWed).isChecked = days.contains(3)
        findViewById<AppCompatCheckBox>(R.id.checkThu).isChecked = days.contains(4)
        findViewById<AppCompatCheckBox>(R.id.checkFri).isChecked = days.contains(5)
        findViewById<AppCompatCheckBox>(R.id.checkSat).isChecked = days.contains(6)
        findViewById<AppCompatCheckBox>(R.id.checkSun).isChecked = days.contains(7)
    }
}
