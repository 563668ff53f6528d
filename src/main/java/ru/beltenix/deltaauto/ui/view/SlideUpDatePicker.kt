/*
 * Lets the user pick either one day or a from/to period with two overlapping date pickers, only
 * one of which is visible at a time. Tapping the From or To label brings its picker forward and
 * highlights that label, and any date change in a picker rewrites its label through the shared
 * formatter. The apply button runs whatever callback setDayMode or setPeriodMode last stored,
 * reading each picker's chosenDate at tap time. Until one of those modes is set, the button does
 * nothing.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import ru.beltenix.deltaauto.R
import java.text.SimpleDateFormat
import java.util.Calendar

class SlideUpDatePicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pattern gives a two-digit day, the full month name in the device's default locale and a
     * four-digit year; the one instance serves both labels.
     */
    private val formatter = SimpleDateFormat("dd MMMM yyyy")

    init {
        View.inflate(context, R.layout.slide_up_datepicker, this)
        // The pickers overlap, so start with From shown and To hidden; otherwise both would be
        // visible at once.
        setPickerActive(true, false)
        findViewById<TextView>(R.id.FromDateText).setOnClickListener { setPickerActive(true, false) }
        findViewById<DatePicker>(R.id.datePickerFrom).onDateChanged = {
            findViewById<TextView>(R.id.FromDateText).text = formatter.format(it)
        }
        findViewById<TextView>(R.id.ToDateText).setOnClickListener { setPickerActive(false, true) }
        findViewById<DatePicker>(R.id.datePickerTo).onDateChanged = {
            findViewById<TextView>(R.id.ToDateText).text = formatter.format(it)
        }
        findViewById<GlowButton>(R.id.applyButton).setOnClickListener {
            // Safe call because mCallback stays null until a mode is chosen; a tap before then is
            // ignored.
            mCallback?.invoke()
        }
    }

    /**
     * Declared after init, so its null initializer runs after the init block; any value assigned
     * inside init would be reset here.
     */
    private var mCallback: (() -> Unit)? = null

    fun setDayMode(call: (Calendar) -> Unit) {
        // Forces the From picker forward and hides the switcher, so the To picker is unreachable
        // and only the From date is reported.
        setPickerActive(true, false)
        findViewById<RelativeLayout>(R.id.modeSwitcher).visibility = View.GONE
        findViewById<TextView>(R.id.panelTitle).text = context.getString(R.string.chooseDay)
        mCallback = { call(findViewById<DatePicker>(R.id.datePickerFrom).chosenDate) }
    }

    /**
     * Does not reset the active picker; whichever of From or To was last shown stays shown.
     */
    fun setPeriodMode(call: (Calendar, Calendar) -> Unit) {
        findViewById<RelativeLayout>(R.id.modeSwitcher).visibility = View.VISIBLE
        findViewById<TextView>(R.id.panelTitle).text = context.getString(R.string.choosePeriod)
        mCallback = {
            call(findViewById<DatePicker>(R.id.datePickerFrom).chosenDate,
                findViewById<DatePicker>(R.id.datePickerTo).chosenDate)
        }
    }

    /**
     * If both flags are true the second block runs last and To wins; if both are false nothing
     * changes. INVISIBLE keeps the hidden picker's space in the layout.
     */
    private fun setPickerActive(from: Boolean, to: Boolean) {
        if (from) {
            findViewById<DatePicker>(R.id.datePickerFrom).visibility = View.VISIBLE
            findViewById<DatePicker>(R.id.datePickerTo).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.FromDateText).setTextColor(
                ResourcesCompat.getColor(resources, R.color.Blue1, null)
            )
            findViewById<TextView>(R.id.ToDateText).setTextColor(
                ResourcesCompat.getColor(resources, R.color.DeltaGrey, null)
            )
        }

        if (to) {
            findViewById<DatePicker>(R.id.datePickerTo).visibility = View.VISIBLE
            findViewById<DatePicker>(R.id.datePickerFrom).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.ToDateText).setTextColor(
                ResourcesCompat.getColor(resources, R.color.Blue1, null)
            )
            findViewById<TextView>(R.id.FromDateText).setTextColor(
                ResourcesCompat.getColor(resources, R.color.DeltaGrey, null)
            )
        }
    }


}
