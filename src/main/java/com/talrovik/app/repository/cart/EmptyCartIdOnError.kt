package com.talrovik.app.repository.cart

/**
 * empty string is returned when an error occurs while trying to get the cart id
 */
object EmptyCartIdOnError : (Throwable) -> String {
    /**
     * The throwable is dropped, so callers must treat an empty id as failure.
     */
    override fun invoke(it: Throwable) = ""
}
