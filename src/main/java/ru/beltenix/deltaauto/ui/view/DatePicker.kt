/*
 * Compound view that lets the user pick a date with three wheels for day, month and year, all
 * backed by one Calendar that starts at the current date. Init inflates the layout, fills the
 * month, year and day wheels, then hooks a listener to each; every listener writes into the
 * calendar and then reports its time through onDateChanged. Month and year changes first move the
 * calendar to day 1, then call updateNumDays, which clamps the previous day to the new month's
 * length and rebuilds the day wheel only when that length changed. mDataMap turns a selected
 * localized month name back into its zero-based index.
 */
package ru.beltenix.deltaauto.ui.view

import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.WheelPicker.OnItemSelectedListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.datepicker.view.*
import ru.beltenix.deltaauto.Common
import ru.beltenix.deltaauto.R

class DatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){
    private val mCalendar: Calendar
    /**
     * Length of the month currently listed in the day wheel; updateNumDays compares against it to
     * decide whether the wheel needs rebuilding.
     */
    private var mMaxNumDays: Int
    private val mDataMap = LinkedHashMap<String, Int>()

    var onDateChanged: ((date: Date) -> Unit)? = null

    /**
     * Returns the live calendar itself, so a caller that changes it changes the picker's state
     * without moving the wheels.
     */
    val chosenDate: Calendar
        get() = mCalendar

    init {
        View.inflate(context, R.layout.datepicker, this)
        mCalendar = Calendar.getInstance()
        mMaxNumDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        generateMonths()
        generateYears()
        generateDays()

        dayPick.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                mCalendar.set(Calendar.DAY_OF_MONTH, data.toString().toInt())
                onDateChanged?.invoke(mCalendar.time)
            }
        })

        monthPick.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                val currentDay = mCalendar.get(Calendar.DAY_OF_MONTH)
                // A name missing from mDataMap falls back to 0, January.
                mCalendar.set(mCalendar.get(Calendar.YEAR), mDataMap[data] ?: 0, 1)

                // Example: on 31 March, picking February in a non-leap year sets 1 February, then
                // clamps the day to min(28, 31) = 28; since 28 differs from 31, the day wheel is
                // rebuilt with 1..28.
                updateNumDays(currentDay)
                onDateChanged?.invoke(mCalendar.time)
            }
        })

        yearPick.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                val currentDay = mCalendar.get(Calendar.DAY_OF_MONTH)
                mCalendar.set(data.toString().toInt(), mCalendar.get(Calendar.MONTH), 1)

                updateNumDays(currentDay)
                onDateChanged?.invoke(mCalendar.time)
            }
        })
    }

    private fun generateDays(){
        val maxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        val data = ArrayList<Int>()
        for (day in 1..maxDays) {
            data.add(day)
        }

        dayPick.data = data
        // Wheel positions are zero-based while days start at 1, hence the minus one.
        dayPick.setSelectedItemPosition(mCalendar.get(Calendar.DAY_OF_MONTH) - 1, false)
        mMaxNumDays = maxDays
    }

    private fun generateMonths(){
        val cal = Calendar.getInstance()
        // keep every month valid so that setting the month does not roll over
        cal.set(Calendar.DAY_OF_MONTH, 1)

        val monthText = ArrayList<String>()
        for (month in 0..11) {
            cal.set(Calendar.MONTH, month)
            val monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Common.localeRu)
            monthText.add(monthName)
            mDataMap[monthName] = month
        }

        monthPick.data = monthText
        monthPick.setSelectedItemPosition(mCalendar.get(Calendar.MONTH), false)
    }

    private fun generateYears(){
        val currentYear = mCalendar.get(Calendar.YEAR)
        val yearText = ArrayList<String>()
        // Only years up to the year the view was created are offered, and the last entry, that
        // year, is preselected.
        for (year in 1917..currentYear){
            yearText.add(year.toString())
        }

        val indexPosition = yearText.size - 1

        yearPick.data = yearText
        yearPick.setSelectedItemPosition(indexPosition, false)
    }

    private fun updateNumDays(currentDay: Int){
        val newMaxDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(newMaxDays, currentDay))
        if(newMaxDays != mMaxNumDays)
            generateDays()
    }
}
