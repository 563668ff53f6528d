/*
 * Lets the user pick a time on two wheels, hours 00–23 and minutes 00–59, and reports it when the
 * apply button is pressed. Both wheel selections and setTime write mHour and mMinute, and the
 * apply button passes those fields to the listener. Each wheel's item index equals its value, so
 * position 7 ("07") is used directly as 7.
 */
package ru.beltenix.deltaauto.ui.view

import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.WheelPicker.OnItemSelectedListener
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import ru.beltenix.deltaauto.R

class SlideUpTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mHour: Int = 0
    private var mMinute: Int = 0

    private val mCalendar = Calendar.getInstance()

    /**
     * This is set only by the listener constructor, which is also the only place that attaches the
     * apply click that reads it.
     */
    private lateinit var mListener : (Int,Int) -> Unit

    init {
        inflate(context, R.layout.slide_up_time_picker, this)
    }

    constructor(context: Context, listener :( Int,  Int) -> Unit) : this(context,null,0){
        findViewById<WheelPicker>(R.id.hourPick).setData((0..23).map { it.toString().padStart(2, '0') })
        findViewById<WheelPicker>(R.id.hourPick).setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                mHour = position
            }
        })
        findViewById<WheelPicker>(R.id.minutePick).setData((0..59).map { it.toString().padStart(2, '0') })
        findViewById<WheelPicker>(R.id.minutePick).setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                mMinute = position
            }
        })

        mListener = listener
        findViewById<GlowButton>(R.id.applyButton).setOnClickListener {
            mListener(mHour,mMinute)
        }
    }

    fun setTime(hour: Int, minute: Int) {
        // The fields are set directly, so apply reports this time even if the wheels are never
        // moved. Values must be valid wheel positions, 0–23 for the hour and 0–59 for the minute.
        mHour = hour
        findViewById<WheelPicker>(R.id.hourPick).setSelectedItemPosition(mHour, false)
        mMinute = minute
        findViewById<WheelPicker>(R.id.minutePick).setSelectedItemPosition(mMinute, false)
    }



}
