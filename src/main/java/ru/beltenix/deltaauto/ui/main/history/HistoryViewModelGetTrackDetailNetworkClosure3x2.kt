package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelGetTrackDetailNetworkClosure3x2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
