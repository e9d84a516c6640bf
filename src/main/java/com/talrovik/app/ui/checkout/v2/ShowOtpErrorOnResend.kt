/*
 * Suspending step that gets a reCAPTCHA login token through the fragment's client. On success it
 * shows the progress dialog and sends the first name, last name and phone number with the token to
 * the auth view model. On failure it shows an info dialog instead, and the two branches never both
 * run.
 */
package com.talrovik.app.ui.checkout.v2

import com.talrovik.app.R
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.google.android.recaptcha.RecaptchaAction

/** Runs a reCAPTCHA check and, on success, requests assistance for the entered user. */
internal class ShowOtpErrorOnResend(private val fragment: CheckoutLoginV2Fragment) {
    suspend fun invoke() {
        val recaptchaC = fragment.recaptchaClient
        // Both success and failure are read from the returned Result below.
        val result: Result<String> = recaptchaC.execute(RecaptchaAction.LOGIN)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked first.
            val token = result.getOrThrow()
            fragment.manageProgressDialog(true)
            fragment.authViewModel.requestAssistance(
                fragment.binding.editFirstname.text.toString(),
                fragment.binding.editLastname.text.toString(),
                fragment.phoneNumber,
                token
            )
        }
        // Runs only for a failed result, since exceptionOrNull is null on success.
        result.exceptionOrNull()?.also {
            // Any exception raised while showing the dialog is caught and dropped, so it never
            // leaves invoke.
            try {
                fragment.showInfoDialog(
                    body = fragment.getString(R.string.RECAPTCHA_ERROR),
                    btText = fragment.getString(R.string.UTILS_OK)
                )
            } catch (e: Exception) {}
        }
    }
}
