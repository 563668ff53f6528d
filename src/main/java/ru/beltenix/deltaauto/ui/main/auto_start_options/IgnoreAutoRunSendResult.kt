/*
 * A stateless RxJava consumer that discards the IsSuccessResponse it receives.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import io.reactivex.functions.Consumer

import ru.beltenix.model.response.IsSuccessResponse

// The send result is ignored
internal object IgnoreAutoRunSendResult : Consumer<IsSuccessResponse> {
    /**
     * The response, including any success flag in it, is never inspected.
     */
    override fun accept(it: IsSuccessResponse) {
    }
}
