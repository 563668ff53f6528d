/*
 * Holds mutable screen state: an optional tab index, an integer filter list that starts empty, and
 * an optional TypeFilterItem list.
 */
package ru.beltenix.deltaauto.ui.main.history

import ru.beltenix.deltaauto.ui.view.TypeFilterItem

data class HistoryFragmentUIData(
        var timeTabIndex: Int? = null,
        var typeTabFilter: List<Int> = arrayListOf(),
        var uiEventList: List<TypeFilterItem>? = null
)
