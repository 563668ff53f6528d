/*
 * Pairs a HistoryType with an integer name id and a mutable selected flag.
 */
package ru.beltenix.deltaauto.ui.view

import ru.beltenix.model.database.HistoryType

data class TypeFilterItem(val nameId: Int, val cat: HistoryType, var selected: Boolean = false)
