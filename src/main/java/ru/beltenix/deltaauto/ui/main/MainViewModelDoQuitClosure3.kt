package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

internal object MainViewModelDoQuitClosure3 : Consumer<Boolean> {
    override fun accept(b: Boolean) = Unit
}
