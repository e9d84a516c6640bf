/*
 * Sealed result type for repository flows; covariant R lets the data-free states, typed as
 * Nothing, stand in for a DataState of any type.
 */
package com.talrovik.app.v2.response

sealed class DataState<out R> {

    data class Success<out T>(val data: T, val responseCode: Int?) : DataState<T>()
    data class GenericError(val throwable: Throwable) : DataState<Nothing>()
    data class NetworkError(val throwable: Throwable) : DataState<Nothing>()
    data class NoResult(val query: String) : DataState<Nothing>()
    object Loading : DataState<Nothing>()
    object Empty : DataState<Nothing>()

}
