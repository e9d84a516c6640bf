/*
 * Carries a token together with a new password and its repeated entry.
 */
package com.talrovik.app.service.request

data class ChangePasswordDTO (
        val token: String,
        val password: String,
        val passwordRepeat: String
)
