/*
 * No-op error consumer that swallows any throwable it receives.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreNewsIsReadError : Consumer<Throwable> {
    override fun accept(e: Throwable) = Unit
}
