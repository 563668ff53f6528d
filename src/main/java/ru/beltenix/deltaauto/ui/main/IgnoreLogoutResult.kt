/*
 * No-op consumer that discards the emitted Boolean result.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreLogoutResult : Consumer<Boolean> {
    override fun accept(b: Boolean) = Unit
}
