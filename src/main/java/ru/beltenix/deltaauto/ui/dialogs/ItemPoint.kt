/*
 * Screen coordinates of one placed item, plus the angle it sits at.
 */
package ru.beltenix.deltaauto.ui.dialogs

data class ItemPoint(val x: Float, val y: Float, val angle: Int)
