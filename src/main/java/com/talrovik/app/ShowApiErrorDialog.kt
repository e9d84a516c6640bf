/*
 * Shows an error dialog that carries the ApiError's errorMessage as its info message.
 */
package com.talrovik.app

import com.talrovik.app.service.error.ApiError

internal fun CheckoutReviewAndOrderFragment.showApiErrorDialog(apiError: Throwable) {
    showErrorDialog(infoMessage = (apiError as ApiError).errorMessage!!)
}
