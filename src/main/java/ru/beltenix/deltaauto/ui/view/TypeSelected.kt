/*
 * Turns filter items into three per-type flags, then into the list of selected HistoryType values;
 * create fills the flags, and getSelTypes reads them in the fixed order trips, events, commands.
 */
package ru.beltenix.deltaauto.ui.view

import ru.beltenix.model.database.HistoryType

class TypeSelected {

    var trips = false
    var events = true
    var commands = false

    fun getSelTypes(): List<Int> {
        val listTypes: MutableList<Int> = mutableListOf()
        if (trips) listTypes.add(HistoryType.Trips.value)
        if (events) listTypes.add(HistoryType.Events.value)
        if (commands) listTypes.add(HistoryType.Commands.value)
        return listTypes
    }

    companion object {

        /**
         * Types absent from the list keep their defaults, so an empty list yields only
         * Events.value; if a type repeats, its last item's flag wins.
         */
        fun create(list: List<TypeFilterItem>): TypeSelected {
            val typeSelected = TypeSelected()
            for (item in list) {
                if (item.cat == HistoryType.Trips) typeSelected.trips = item.selected
                else if (item.cat == HistoryType.Events) typeSelected.events = item.selected
                else if (item.cat == HistoryType.Commands) typeSelected.commands = item.selected
            }
            return typeSelected
        }
    }
}
