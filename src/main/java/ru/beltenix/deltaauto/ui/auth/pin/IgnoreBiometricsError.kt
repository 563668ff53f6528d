/*
 * Singleton no-argument callback; invoking it has no effect whatsoever.
 */
package ru.beltenix.deltaauto.ui.auth.pin

object IgnoreBiometricsError : () -> Unit {

    override fun invoke() {
    }
}
