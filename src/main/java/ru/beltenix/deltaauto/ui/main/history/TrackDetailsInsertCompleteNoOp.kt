/*
 * An RxJava Action whose run does nothing when the track-details insert completes.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object TrackDetailsInsertCompleteNoOp : Action {
    override fun run() {
    }
}
