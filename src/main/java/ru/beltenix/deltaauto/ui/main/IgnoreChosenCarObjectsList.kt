/*
 * No-op consumer that discards every emitted object list without reading it.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

import ru.beltenix.model.response.ObjectListData

internal object IgnoreChosenCarObjectsList : Consumer<List<ObjectListData>> {
    override fun accept(list: List<ObjectListData>) = Unit
}
