package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Action

internal object HistoryViewModelClosure2 : Action {
    override fun run() {
    }
}
