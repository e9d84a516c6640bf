/*
 * Holds a success flag with the challenge_ts and apk_package_name strings.
 */
package com.talrovik.app.service.response

data class VerifyResponse(val success: Boolean, val challenge_ts: String, val apk_package_name: String)
