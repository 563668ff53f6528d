/*
 * An RxJava Action whose run does nothing when the track-items insert completes.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object TrackItemsInsertCompleteNoOp : Action {
    override fun run() {
    }
}
