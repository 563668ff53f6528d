package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object HistoryViewModelGetListItemsNetworkTrackQueryClosure1x2 : Action {
    override fun run() {
    }
}
