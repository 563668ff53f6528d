package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

import ru.beltenix.model.response.PushResponse

/**
 * No-op consumer that discards the emitted list of push responses.
 */
internal object IgnorePushSubscribeResult : Consumer<List<PushResponse>> {
    override fun accept(list: List<PushResponse>) = Unit
}
