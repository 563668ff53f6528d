/*
 * An RxJava Action whose run does nothing when the clean-history work completes.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object CleanHistoryCompleteNoOp : Action {
    override fun run() {
    }
}
