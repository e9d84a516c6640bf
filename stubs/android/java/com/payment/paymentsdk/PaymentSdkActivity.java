// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkActivity's entry point. This payment service takes no card: every payment
// it is asked for ends unpaid, reported through the callback's onError on the main thread.
package com.payment.paymentsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkError;
import com.payment.paymentsdk.sharedclasses.interfaces.CallbackPaymentInterface;

public final class PaymentSdkActivity {
    private PaymentSdkActivity() {}

    public static void startPaymentWithSavedCards(Activity context, PaymentSdkConfigurationDetails config,
            boolean supportTokenization, CallbackPaymentInterface callback) {
        final PaymentSdkError error = config.amount <= 0
                ? new PaymentSdkError(1, "Invalid amount " + config.amount)
                : new PaymentSdkError(2, "Card payment not available: " + config.amount + " " + config.currencyCode + " unpaid");
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
    }
}
