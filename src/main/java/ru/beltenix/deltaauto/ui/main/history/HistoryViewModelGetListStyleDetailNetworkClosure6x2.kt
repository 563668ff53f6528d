package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelGetListStyleDetailNetworkClosure6x2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
