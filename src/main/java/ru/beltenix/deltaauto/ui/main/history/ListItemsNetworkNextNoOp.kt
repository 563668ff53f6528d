/*
 * An RxJava consumer that receives a list of items and does nothing with it.
 */
package ru.beltenix.deltaauto.ui.main.history

import io.reactivex.functions.Consumer

internal object ListItemsNetworkNextNoOp : Consumer<List<Any>> {
    override fun accept(list: List<Any>) {

    }
}
