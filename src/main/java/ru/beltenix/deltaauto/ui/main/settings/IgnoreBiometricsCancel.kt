/*
 * Supplies one shared no-argument callback object whose invoke does nothing.
 */
package ru.beltenix.deltaauto.ui.main.settings

internal object IgnoreBiometricsCancel : () -> Unit {
    override fun invoke() {}
}
