/*
 * Shows the error dialog with the payment-failed title and payment error message resources.
 */
package com.talrovik.app

internal fun CheckoutReviewAndOrderFragment.showPaymentErrorDialog() {
    showErrorDialog(getString(R.string.PAYMENT_FAILED_TITLE), getString(R.string.PAY_TAB_PAYMENT_ERROR_MESSAGE))
}
