/*
 * Lists the two picker modes, Day and Period, each with an integer value.
 */
package ru.beltenix.deltaauto.ui.view

enum class DatePickerMode(val value: Int) {
    Day(0),
    Period(1)
}
