/*
 * Shows the payment-failed dialog with the same title and message resources as
 * showPaymentErrorDialog.
 */
package com.talrovik.app

internal fun CheckoutReviewAndOrderFragment.showPaymentFinishErrorDialog() {
    showErrorDialog(getString(R.string.PAYMENT_FAILED_TITLE), getString(R.string.PAY_TAB_PAYMENT_ERROR_MESSAGE))
}
