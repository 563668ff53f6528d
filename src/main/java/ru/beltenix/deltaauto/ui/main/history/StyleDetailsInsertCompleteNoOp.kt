/*
 * An RxJava Action whose run does nothing when the style-details insert completes.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object StyleDetailsInsertCompleteNoOp : Action {
    override fun run() {
    }
}
