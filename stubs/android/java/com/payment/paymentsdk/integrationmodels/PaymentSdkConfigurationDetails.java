// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkConfigurationDetails, built by PaymentSdkConfigBuilder.
package com.payment.paymentsdk.integrationmodels;

public class PaymentSdkConfigurationDetails {
    public String profileId, serverKey, clientKey, currencyCode, cartDescription, cartId;
    public String merchantCountryCode, screenTitle;
    public double amount;
    public PaymentSdkLanguageCode locale;
    public PaymentSdkBillingDetails billingDetails;
    public boolean showBillingInfo, showShippingInfo, forceShippingInfo;
}
