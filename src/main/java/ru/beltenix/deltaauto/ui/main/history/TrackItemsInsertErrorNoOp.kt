/*
 * An RxJava Throwable consumer that drops track-items insert errors without logging or rethrowing
 * them.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object TrackItemsInsertErrorNoOp : Consumer<Throwable> {
    override fun accept(error: Throwable) {
    }
}
