/*
 * Error handler for an unsubscribe call that ignores the throwable and runs the given runner, so
 * logout still finishes when unsubscribing fails.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.domain.interactors.ObjectInteractor

internal class FinishLogoutOnUnsubscribeError(
        private val single: AtomicReference<*>,
        private val objectInteractor: ObjectInteractor,
        private val preferenceStorage: PreferenceStorage,
        private val runner: Runnable) : Consumer<Throwable> {

    override fun accept(e: Throwable) = runner.run()
}
