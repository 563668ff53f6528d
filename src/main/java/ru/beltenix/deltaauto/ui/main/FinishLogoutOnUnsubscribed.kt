/*
 * Success handler for an unsubscribe call that ignores the Boolean result and runs the given
 * runner, so logout finishes once unsubscribing completes.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicReference

import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.domain.interactors.ObjectInteractor

internal class FinishLogoutOnUnsubscribed(
        private val single: AtomicReference<*>,
        private val objectInteractor: ObjectInteractor,
        private val preferenceStorage: PreferenceStorage,
        private val runner: Runnable) : Consumer<Boolean> {

    override fun accept(b: Boolean) = runner.run()
}
