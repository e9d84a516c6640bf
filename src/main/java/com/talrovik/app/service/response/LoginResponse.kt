/*
 * Carries a login code, a result string and a refresh token nested in a replaceable meta.
 */
package com.talrovik.app.service.response

data class LoginResponse(
    val code: Int,
    val result: String,
    var meta: Meta,
) {
    data class Meta(
        val refreshToken: String
    )
}
