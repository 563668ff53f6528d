package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelGetListItemsNetworkTrackQueryClosure1x3 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
