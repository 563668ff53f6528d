/*
 * A shared callback that does nothing when it is invoked.
 */
package ru.beltenix.deltaauto.ui.main.car

internal object IgnoreChosenCarLoaded : () -> Unit {
    override fun invoke() {
        // no op
    }
}
