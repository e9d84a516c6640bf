/*
 * Throwable error carrying a numeric code and optional message text.
 */
package com.talrovik.app.service.error

data class ApiError(
    val code: Int,
    var errorMessage: String? = null
) : Exception(errorMessage)
