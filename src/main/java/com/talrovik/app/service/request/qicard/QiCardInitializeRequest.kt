/*
 * Pairs a non-null token string with a non-null cart id string.
 */
package com.talrovik.app.service.request.qicard

data class QiCardInitializeRequest(val token : String, val cartId: String)
