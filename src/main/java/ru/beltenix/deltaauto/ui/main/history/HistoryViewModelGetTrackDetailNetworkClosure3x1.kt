package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object HistoryViewModelGetTrackDetailNetworkClosure3x1 : Action {
    override fun run() {
    }
}
