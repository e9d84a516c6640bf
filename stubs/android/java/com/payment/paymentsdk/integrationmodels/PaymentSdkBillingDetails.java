// Stand-in for the PayTabs Android SDK (com.paytabs:payment-sdk): PaymentSdkBillingDetails.
package com.payment.paymentsdk.integrationmodels;

/**
 * Keeps a customer's billing address and contact fields, fixed at construction.
 */
public class PaymentSdkBillingDetails {
    public final String city, countryCode, email, name, phone, state, addressLine, zip;

    public PaymentSdkBillingDetails(String city, String countryCode, String email, String name,
            String phone, String state, String addressLine, String zip) {
        this.city = city;
        this.countryCode = countryCode;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.state = state;
        this.addressLine = addressLine;
        this.zip = zip;
    }
}
