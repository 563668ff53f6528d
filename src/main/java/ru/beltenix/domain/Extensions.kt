/*
 * Unwraps a Single of an ApiResult envelope into a Single of its payload, or an error.
 */
package ru.beltenix.domain

import io.reactivex.Single
import ru.beltenix.model.ApiResult

fun <T> Single<ApiResult<T>>.returnData(): Single<T> {
    return flatMap<T> {
        if (it.isSuccess) {
            it.data?.let { Single.just(it) } ?: throw Exception("Empty")
        } else throw Exception("Not Success")
    }.doOnError{it.printStackTrace()}
}
