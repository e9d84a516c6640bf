/*
 * Wraps a lambda as a LiveData Observer that forwards each value to it. Equality and hash code
 * come from the wrapped function, so two wrappers around the same lambda count as the same
 * observer.
 */
package com.talrovik.app.viewmodel.products

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts [Observer.onChanged] to a lambda.
 */
internal class ProductsViewModelObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
