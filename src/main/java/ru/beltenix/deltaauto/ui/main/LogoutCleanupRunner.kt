/*
 * Runnable that first runs MainViewModel's static logout cleanup on the preference storage and
 * then invokes the callback.
 */
package ru.beltenix.deltaauto.ui.main

import ru.beltenix.data.prefs.PreferenceStorage

internal class LogoutCleanupRunner(
        private val preferenceStorage: PreferenceStorage,
        private val callback: () -> Unit) : Runnable {

    override fun run() {
        MainViewModel.doCleanAfterLogout(preferenceStorage)
        callback()
    }
}
