/*
 * Holds a date period entry and computes the midnight that ends an offset day.
 */
package ru.beltenix.deltaauto.ui.view

import java.util.Calendar
import java.util.Date

class DatePeriodItem(val nameId: Int, val to: Int = 0, val from: Int = 0,  val datePickerMode: DatePickerMode? = null) {
    companion object {
        fun getDayAtEnd(now: Calendar, modifier: Int) : Date{
            val startDay: Calendar = now.clone() as Calendar
            startDay.set(Calendar.HOUR_OF_DAY, 0)
            startDay.set(Calendar.MINUTE, 0)
            startDay.set(Calendar.SECOND, 0)
            startDay.set(Calendar.MILLISECOND, 0)
            // Midnight plus modifier+1 days is the exclusive end of the offset day: 10 March 14:30
            // with modifier 0 gives 11 March 00:00.
            startDay.add(Calendar.DAY_OF_MONTH, modifier +1)
            return startDay.time
        }
    }
}
