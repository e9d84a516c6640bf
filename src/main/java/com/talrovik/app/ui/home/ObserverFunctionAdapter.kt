/*
 * Wraps a plain function as a LiveData Observer, forwarding each emitted value to it unchanged.
 */
package com.talrovik.app.ui.home

internal class ObserverFunctionAdapter(
    private val function: kotlin.jvm.functions.Function1<Any?, kotlin.Unit>,
) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so a new adapter around the same function
     * matches the registered one, as observer removal needs.
     */
    override fun equals(other: Any?): Boolean = other is androidx.lifecycle.Observer<*> &&
        other is kotlin.jvm.internal.FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
