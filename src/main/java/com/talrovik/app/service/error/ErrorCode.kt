/*
 * Groups integer error codes: small app-defined ones for specific failed operations, HTTP status
 * values, and a timeout check over them.
 */
package com.talrovik.app.service.error

object ErrorCode {
    const val UNKNOWN = 400
    const val INTERNET_ERROR = 2
    const val LOGIN_ERROR = 3
    const val REFRESH_TOKEN_ERROR = 4
    const val REGISTER_ERROR = 5
    const val REQUEST_PASS_ERROR = 6
    const val REGISTER_SMS_ERROR = 7
    const val ADD_ITEM_ERROR = 8
    const val PLACE_ORDER_ERROR = 9
    const val APPLY_COUPON_ERROR = 10
    const val VERIFY_CAPTCHA_ERROR = 11
    const val GENERAL_ERROR = 500
    const val HTTP_TIMEOUT = 524
    const val HTTP_SERVER_TIMEOUT = 503
    const val HTTP_GATEWAY_TIMEOUT = 504
    const val HTTP_SESSION_ERROR_CODE = 401
    /**
     * True only for 524 and 504; 503, although listed beside them, returns false.
     */
    fun isTimeoutError(code: Int): Boolean {
        return code == HTTP_TIMEOUT || code == HTTP_GATEWAY_TIMEOUT
    }
}
