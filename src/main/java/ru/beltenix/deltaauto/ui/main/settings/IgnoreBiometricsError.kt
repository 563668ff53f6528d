/*
 * A single shared no-argument function object; calling it does nothing.
 */
package ru.beltenix.deltaauto.ui.main.settings

internal object IgnoreBiometricsError : () -> Unit {
    override fun invoke() {}
}
