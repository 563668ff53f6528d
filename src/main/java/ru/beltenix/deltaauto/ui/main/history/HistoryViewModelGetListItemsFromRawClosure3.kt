package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelGetListItemsFromRawClosure3 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
