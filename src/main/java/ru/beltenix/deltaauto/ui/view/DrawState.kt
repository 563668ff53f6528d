/*
 * Enumerates two drawing states, BACKGROUND and ACTION, with no data or behavior attached.
 */
package ru.beltenix.deltaauto.ui.view

enum class DrawState {
    BACKGROUND, ACTION
}
