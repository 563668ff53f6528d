package ru.beltenix.deltaauto.ui.main.history

import java.util.Calendar
import java.util.GregorianCalendar

import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.ui.view.DatePeriodItem
import ru.beltenix.deltaauto.ui.view.DatePickerMode

internal class HistoryPeriodSelectedListener internal constructor(private val fragment: HistoryFragment) : Function2<Int, DatePeriodItem, Unit> {

    override fun invoke(index: Int, period: DatePeriodItem) {
        fragment.historyViewModel.dataUI.timeTabIndex = index
        if (period.datePickerMode != null) {
            val datePickerMode = period.datePickerMode
            if (datePickerMode != null) {
                when (datePickerMode) {
                    DatePickerMode.Day -> fragment.mDatePickerView.setDayMode { c1: Calendar ->
                        fragment.closeBottomPanel()
                        val from = DatePeriodItem.getDayAtEnd(c1, -1)
                        val to = DatePeriodItem.getDayAtEnd(c1, 0)
                        fragment.getListItems(from, to)
                    }

                    DatePickerMode.Period -> fragment.mDatePickerView.setPeriodMode { c1: Calendar, c2: Calendar ->
                        fragment.closeBottomPanel()
                        val from = DatePeriodItem.getDayAtEnd(c1, -1)
                        val to = DatePeriodItem.getDayAtEnd(c2, 0)
                        fragment.getListItems(from, to)
                    }

                    else -> {
                    }
                }
            }
            fragment.showBottomPanel(fragment.mDatePickerView)
        } else {
            val calendar = GregorianCalendar()
            fragment.closeBottomPanel()
            val from = DatePeriodItem.getDayAtEnd(calendar, period.from)
            val to = DatePeriodItem.getDayAtEnd(calendar, period.to)
            fragment.getListItems(from, to)
        }
    }
}
