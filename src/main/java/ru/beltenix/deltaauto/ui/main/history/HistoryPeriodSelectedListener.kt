/*
 * Handles a tap on a history period tab and turns it into a from/to range for the fragment's item
 * list. Fixed periods are resolved at once against the current date. Periods that carry a date
 * picker mode open a picker in the bottom panel, and the list is only reloaded when the user
 * confirms a date there. Every path that loads items first closes the bottom panel.
 */
package ru.beltenix.deltaauto.ui.main.history

import java.util.Calendar
import java.util.GregorianCalendar

import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.ui.view.DatePeriodItem
import ru.beltenix.deltaauto.ui.view.DatePickerMode

/**
 * Passed as an (index, period) lambda and reads the fragment's view model and picker view on each
 * call.
 */
internal class HistoryPeriodSelectedListener internal constructor(private val fragment: HistoryFragment) : Function2<Int, DatePeriodItem, Unit> {

    override fun invoke(index: Int, period: DatePeriodItem) {
        // The tab index is saved before branching, so it is kept even if the picker is then
        // dismissed without a choice.
        fragment.historyViewModel.dataUI.timeTabIndex = index
        if (period.datePickerMode != null) {
            val datePickerMode = period.datePickerMode
            if (datePickerMode != null) {
                when (datePickerMode) {
                    // These lines only register the callback; it runs later, when the user picks a
                    // day, and queries from the offset -1 end to the offset 0 end of that day.
                    DatePickerMode.Day -> fragment.mDatePickerView.setDayMode { day: Calendar ->
                        fragment.closeBottomPanel()
                        val from = DatePeriodItem.getDayAtEnd(day, -1)
                        val to = DatePeriodItem.getDayAtEnd(day, 0)
                        fragment.getListItems(from, to)
                    }

                    // The range runs from the offset -1 end of the start day to the offset 0 end
                    // of the end day.
                    DatePickerMode.Period -> fragment.mDatePickerView.setPeriodMode { start: Calendar, end: Calendar ->
                        fragment.closeBottomPanel()
                        val from = DatePeriodItem.getDayAtEnd(start, -1)
                        val to = DatePeriodItem.getDayAtEnd(end, 0)
                        fragment.getListItems(from, to)
                    }

                    else -> {
                    }
                }
            }
            // Shown for every non-null mode, including modes the when leaves unconfigured.
            fragment.showBottomPanel(fragment.mDatePickerView)
        } else {
            // A new GregorianCalendar holds the current time, so fixed periods are measured from
            // the moment of the tap, using period.from and period.to as offsets.
            val calendar = GregorianCalendar()
            fragment.closeBottomPanel()
            val from = DatePeriodItem.getDayAtEnd(calendar, period.from)
            val to = DatePeriodItem.getDayAtEnd(calendar, period.to)
            fragment.getListItems(from, to)
        }
    }
}
