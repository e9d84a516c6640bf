/*
 * Callback that asks the checkout login fragment to set up its reCAPTCHA client.
 */
package com.talrovik.app.ui.checkout.v2

internal class InitializeRecaptchaLambda(
    private val fragment: CheckoutLoginV2Fragment
) : () -> Unit {
    override fun invoke() {
        fragment.initializeRecaptchaClient()
    }
}
