// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkConfigBuilder.
package com.payment.paymentsdk;

import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails;
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode;

/**
 * Only these settings are kept; the real builder has more, such as tokenisation and shipping data.
 */
public class PaymentSdkConfigBuilder {
    private final PaymentSdkConfigurationDetails config = new PaymentSdkConfigurationDetails();

    public PaymentSdkConfigBuilder(String profileId, String serverKey, String clientKey, double amount, String currencyCode) {
        config.profileId = profileId;
        config.serverKey = serverKey;
        config.clientKey = clientKey;
        config.amount = amount;
        config.currencyCode = currencyCode;
    }

    public PaymentSdkConfigBuilder setCartDescription(String cartDescription) { config.cartDescription = cartDescription; return this; }
    public PaymentSdkConfigBuilder setLanguageCode(PaymentSdkLanguageCode locale) { config.locale = locale; return this; }
    public PaymentSdkConfigBuilder setBillingData(PaymentSdkBillingDetails billingDetails) { config.billingDetails = billingDetails; return this; }
    public PaymentSdkConfigBuilder setMerchantCountryCode(String merchantCountryCode) { config.merchantCountryCode = merchantCountryCode; return this; }
    public PaymentSdkConfigBuilder setCartId(String cartId) { config.cartId = cartId; return this; }
    public PaymentSdkConfigBuilder showBillingInfo(boolean show) { config.showBillingInfo = show; return this; }
    public PaymentSdkConfigBuilder showShippingInfo(boolean show) { config.showShippingInfo = show; return this; }
    public PaymentSdkConfigBuilder forceShippingInfo(boolean force) { config.forceShippingInfo = force; return this; }
    public PaymentSdkConfigBuilder setScreenTitle(String screenTitle) { config.screenTitle = screenTitle; return this; }

    public PaymentSdkConfigurationDetails build() { return config; }
}
