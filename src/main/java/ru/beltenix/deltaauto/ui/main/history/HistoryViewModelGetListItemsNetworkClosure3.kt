package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object HistoryViewModelGetListItemsNetworkClosure3 : Consumer<List<Any>> {
    override fun accept(list: List<Any>) {

    }
}
