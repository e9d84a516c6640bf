/*
 * Defaults to customer group 0, page "cart" and a position list holding only 10.
 */
package com.talrovik.app.service.request

data class FreeShippingRequest(val customerGroup: Int = 0,
                               val page: String = "cart",
                               val position: List<Int> = arrayListOf(10))
