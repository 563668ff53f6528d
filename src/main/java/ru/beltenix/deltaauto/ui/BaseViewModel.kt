/*
 * Base view model whose compositeDisposable subscriptions are disposed when the view model is
 * cleared.
 */
package ru.beltenix.deltaauto.ui

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel : ViewModel() {

    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
