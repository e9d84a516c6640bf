/*
 * Holds the username and password sent as one login body.
 */
package com.talrovik.app.service.request

data class LoginRequest(
        val username: String,
        val password: String
)
