// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkLanguageCode.
package com.payment.paymentsdk.integrationmodels;

public enum PaymentSdkLanguageCode { EN, AR }
