/*
 * Lists start and stop phases, each with success and timeout outcomes, plus NONE.
 */
package ru.beltenix.deltaauto.ui.view

enum class EngineState {
    START, START_SUCCESS, START_TIMEOUT,
    STOP, STOP_SUCCESS, STOP_TIMEOUT,
    NONE
}
