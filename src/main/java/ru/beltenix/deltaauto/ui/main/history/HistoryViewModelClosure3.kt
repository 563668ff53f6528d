package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelClosure3 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
