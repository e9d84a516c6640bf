// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): CallbackPaymentInterface.
package com.payment.paymentsdk.sharedclasses.interfaces;

import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails;

/**
 * Receives a payment's outcome: an error, a finish or a cancel.
 */
public interface CallbackPaymentInterface {
    void onError(PaymentSdkError error);

    void onPaymentFinish(PaymentSdkTransactionDetails paymentSdkTransactionDetails);

    void onPaymentCancel();
}
