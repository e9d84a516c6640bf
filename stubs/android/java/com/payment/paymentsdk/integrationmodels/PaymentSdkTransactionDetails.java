// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkTransactionDetails, the result of a finished payment.
package com.payment.paymentsdk.integrationmodels;

/**
 * Carries a finished payment's reference, cart id and token, with the response code, message and
 * status, all fixed at construction.
 */
public class PaymentSdkTransactionDetails {
    private final String transactionReference, cartID, token;
    private final PaymentResult paymentResult;

    public PaymentSdkTransactionDetails(String transactionReference, String cartID, String token, PaymentResult paymentResult) {
        this.transactionReference = transactionReference;
        this.cartID = cartID;
        this.token = token;
        this.paymentResult = paymentResult;
    }

    public String getTransactionReference() { return transactionReference; }
    public String getCartID() { return cartID; }
    public String getToken() { return token; }
    public PaymentResult getPaymentResult() { return paymentResult; }

    public static class PaymentResult {
        private final String responseCode, responseMessage, responseStatus;

        public PaymentResult(String responseCode, String responseMessage, String responseStatus) {
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
            this.responseStatus = responseStatus;
        }

        public String getResponseCode() { return responseCode; }
        public String getResponseMessage() { return responseMessage; }
        public String getResponseStatus() { return responseStatus; }
    }
}
