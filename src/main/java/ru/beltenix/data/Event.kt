package ru.beltenix.data

/**
 * Data that is exposed via a LiveData and handled once, e.g. a navigation or a message.
 */
open class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /** Returns the content and prevents its use again. */
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and every later call returns null, so a LiveData that
        // delivers the event again is not acted on twice.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** Returns the content, even if it's already been handled. */
    fun peekContent(): T = content
}
