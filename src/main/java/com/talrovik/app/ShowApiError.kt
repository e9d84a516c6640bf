/*
 * Shows the error's message in an info dialog. Any non-ApiError input, or a null message, throws
 * instead.
 */
package com.talrovik.app

import com.talrovik.app.service.error.ApiError

fun CartV2Fragment.showApiError(apiError: Throwable) {
    showInfoDialog(null, (apiError as ApiError).errorMessage!!, null)
}
