/*
 * Bundles an integer auth status, an auth token and an order increment id.
 */
package com.talrovik.app.service.request

data class WebHookRequest(
    val authStatus: Int,
    val authToken: String,
    val orderIncrementId: String
)
