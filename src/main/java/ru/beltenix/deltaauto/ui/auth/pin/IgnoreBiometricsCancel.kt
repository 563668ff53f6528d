/*
 * Singleton no-argument callback whose invocation does nothing at all.
 */
package ru.beltenix.deltaauto.ui.auth.pin

object IgnoreBiometricsCancel : () -> Unit {

    override fun invoke() {
    }
}
