/*
 * Wraps a nullable, mutable list of product id strings under a data field.
 */
package com.talrovik.app.service.response

data class NostoResponseProductIDs(
        val data: MutableList<String>?
)
