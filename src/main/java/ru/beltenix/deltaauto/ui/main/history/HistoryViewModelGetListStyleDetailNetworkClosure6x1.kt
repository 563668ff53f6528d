package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object HistoryViewModelGetListStyleDetailNetworkClosure6x1 : Action {
    override fun run() {
    }
}
