// Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha:recaptcha):
// Recaptcha, RecaptchaClient, RecaptchaAction. No challenge is run: a client is handed out for any
// non-blank site key and each execute hands back a fresh token string.
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

object Recaptcha {
    suspend fun getClient(application: Application, siteKey: String): Result<RecaptchaClient> =
        if (siteKey.isBlank()) Result.failure(IllegalArgumentException("Missing site key"))
        else Result.success(RecaptchaClient(application.packageName, siteKey))
}

class RecaptchaClient internal constructor(private val packageName: String, private val siteKey: String) {
    suspend fun execute(action: RecaptchaAction): Result<String> =
        Result.success("$siteKey.${action.action}.$packageName.${UUID.randomUUID()}")
}

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField val LOGIN = RecaptchaAction("login")
    }
}
