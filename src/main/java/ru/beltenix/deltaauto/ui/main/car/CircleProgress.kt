package ru.beltenix.deltaauto.ui.main.car

/**
 * What the engine circle of the car screen shows: built by CarViewModel (one flag per source) and read by
 * CarFragment.changeCircleProgress.
 */
class CircleProgress(
    system: Boolean = false,
    systemError: Boolean = false,
    val networkError: Boolean = false,
    timeoutError: Boolean = false,
    timer: Boolean = false,
    loading: Boolean = false
) {
    val loadingSystem = system
    val loadingSystemError = systemError
    val commandExecutingTimeoutError = timeoutError
    val commandCountdown = timer
    val commandExecuting = loading
}
