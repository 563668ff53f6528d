package ru.beltenix.deltaauto.ui.main.statistic

/** Month chips of the statistic screen: how many months back from the current one. */
enum class StatisticTab(val monthOffset: Int) {
    CURRENT(0),
    PREV(1),
    LAST(2)
}
