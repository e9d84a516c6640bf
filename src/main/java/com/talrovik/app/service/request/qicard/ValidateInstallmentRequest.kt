/*
 * Holds a session id and a month count, both as nullable strings.
 */
package com.talrovik.app.service.request.qicard

data class ValidateInstallmentRequest(
    val sessionId:String?,
    val countOfMonth:String?
)
