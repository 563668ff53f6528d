/*
 * The possible outcomes of an emergency signal attempt, as reported to the emergency screen.
 */
package ru.beltenix.deltaauto.ui.main.emergency

enum class SignalResult {
    ERROR_NETWORK,
    ERROR_PERMISSION,
    ERROR_LOCATION,
    SUCCESS
}
