/*
 * An RxJava Action whose run does nothing when the event-items insert completes.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object EventItemsInsertCompleteNoOp : Action {
    override fun run() {
    }
}
