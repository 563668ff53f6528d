/*
 * Screens, each with a page count and a mutable current index shared process-wide.
 */
package ru.beltenix.model

enum class CurrentScreen(var currentNumber: Int, val totalScreens: Int) {
    MAIN(0, 4),
    MAP(0, 3),
    EMERGENCY(0, 2),
    SETTING(0, 1),
    HISTORY(0, 3),
    STATISTIC(0, 2)
}
