/*
 * Reacts to a period tab being chosen for the track on the location screen. It stores the tab
 * index in the view model's UI data. It then either sets up the date picker and shows it in the
 * bottom panel, or, for a preset tab, requests the track at once. The picker callbacks close the
 * panel before they call getTrackDetailPerPeriod.
 */
package ru.beltenix.deltaauto.ui.main.location

import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.ui.view.DatePeriodItem
import ru.beltenix.deltaauto.ui.view.DatePickerMode
import java.util.GregorianCalendar

internal class TrackPeriodSelectedListener(private val fragment: LocationFragment) :(Int, DatePeriodItem) -> Unit{
    override fun invoke(index: Int, dateItem: DatePeriodItem) {
        val dataUI = fragment.locationViewModel.dataUI
        dataUI.chosenTabIndex = index
        if (dateItem.datePickerMode != null) {
            // Tabs with a picker mode let the user choose the dates in the bottom panel
            when(dateItem.datePickerMode){
                DatePickerMode.Day ->  fragment.mDatePickerView.setDayMode {
                    fragment.closeBottomPanel()
                    // The start gets offset -1 and the end gets offset 0, both relative to the
                    // picked day.
                    fragment.getTrackDetailPerPeriod(
                        DatePeriodItem.getDayAtEnd(it, -1),
                        DatePeriodItem.getDayAtEnd(it, 0))
                }
                DatePickerMode.Period ->  fragment.mDatePickerView.setPeriodMode {
                    start, end ->
                    fragment.closeBottomPanel()
                    fragment.getTrackDetailPerPeriod(
                        DatePeriodItem.getDayAtEnd(start, -1),
                        DatePeriodItem.getDayAtEnd(end, 0))
                }
                else -> {}
            }

            fragment.showBottomPanel(fragment.mDatePickerView)

        } else {
            // Preset tab: the period is given as day offsets from today
            val calendar = GregorianCalendar()
            // Both bounds come from one calendar set to the current time, with from and to as
            // offsets on it.
            fragment.getTrackDetailPerPeriod(DatePeriodItem.getDayAtEnd(calendar, dateItem.from),DatePeriodItem.getDayAtEnd(calendar, dateItem.to))
        }
    }
}
