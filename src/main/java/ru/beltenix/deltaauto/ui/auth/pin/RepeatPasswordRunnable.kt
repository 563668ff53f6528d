package ru.beltenix.deltaauto.ui.auth.pin

class RepeatPasswordRunnable(private val watcher: PinCodeTextWatcher) : Runnable {
    override fun run() {
        // The entry is saved before switching stage, so it is kept as the first password.
        watcher.fragment.firstPassword = watcher.fragment.getEnteredPassword()
        // switch to the "repeat new password" stage
        watcher.fragment.setupStage(PinFragment.REPEAT_NEW_PASSWORD)
    }
}
