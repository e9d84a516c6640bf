/*
 * Request body carrying a refresh token under the refreshToken key.
 */
package com.talrovik.app.service.request

data class RefreshTokenRequest(val refreshToken: String)
