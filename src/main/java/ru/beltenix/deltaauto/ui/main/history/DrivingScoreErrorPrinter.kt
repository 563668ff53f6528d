/*
 * An RxJava Throwable consumer that prints each driving-score error's stack trace to standard
 * error.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object DrivingScoreErrorPrinter : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
