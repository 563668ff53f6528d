/*
 * Loads full data for one object and updates the view model's fields from the result. If the list
 * has exactly one entry, that entry's objectID is fetched; otherwise, including for an empty list,
 * the view model's chosen car is fetched. On success the data is stored, _isActiveAcc is set to 0
 * and getPayFull is called with the contract ID. A 403 whose body contains either error code sets
 * _isActiveAcc to 1 on the single-entry path or 2 on the chosen-car path, a 401 calls doQuit, and
 * other errors are dropped. Each subscription is added to the view model's compositeDisposable.
 */
package ru.beltenix.deltaauto.ui.main

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import retrofit2.HttpException

import ru.beltenix.model.response.ObjectListData

internal class AccountActiveChecker(private val viewModel: MainViewModel) : Consumer<List<ObjectListData>> {

    override fun accept(list: List<ObjectListData>) {
        val workList = mutableListOf<ObjectListData>()
        workList.addAll(list)
        // An empty list takes the else branch, which reads chosenCar rather than the list.
        if (workList.size == 1) {
            viewModel.apply {
                objectInteractor.getObjectById(workList[0].objectID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { data ->
                        _objectData.value = data
                        _isActiveAcc.value = 0
                        getPayFull(data.contractInfo.contractID)
                    }
                    .subscribe({}, { e ->
                        when (e) {
                            is HttpException -> {
                                if (e.code() == 403) {
                                    // If the body is missing, the safe-call chain yields null, and
                                    // toString turns that into the text "null", which contains
                                    // neither code.
                                    val errorString: String = e.response()?.errorBody()?.string().toString()
                                    // The infix or evaluates both checks, and a match on either
                                    // code is enough to flag the account.
                                    if (errorString.contains("10006", ignoreCase = true) or errorString.contains("10005", ignoreCase = true)) {
                                        _isActiveAcc.value = 1
                                    }
                                } else if (e.code() == 401) {
                                    doQuit()
                                }
                            }
                        }
                    })
                    .addTo(compositeDisposable)
            }
        } else {
            viewModel.apply {
                // chosenCar must hold a value here, because the !! throws before any request is
                // made.
                objectInteractor.getObjectById(chosenCar.value!!.chosenCarId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { data ->
                        _objectData.value = data
                        _isActiveAcc.value = 0
                        getPayFull(data.contractInfo.contractID)
                    }
                    .doOnError { e ->
                        Log.i("loooo", e.message)
                    }
                    .subscribe({}, { e ->
                        when (e) {
                            is HttpException -> {
                                if (e.code() == 403) {
                                    val errorString: String = e.response()?.errorBody()?.string().toString()
                                    if (errorString.contains("10006", ignoreCase = true) or errorString.contains("10005", ignoreCase = true)) {
                                        _isActiveAcc.value = 2
                                    }
                                } else if (e.code() == 401) {
                                    doQuit()
                                }
                            }
                        }
                    })
                    .addTo(compositeDisposable)
            }
        }
    }
}
