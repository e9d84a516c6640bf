/*
 * Robolectric tests of login, sign-up and forgotten password, run from the My account tab through
 * an AppDriver. openAuth must run first: it reaches AuthActivity and returns it, so each test can
 * later check that this activity finished with RESULT_OK. SMS codes are taken from the backend
 * stub with lastOtp, or delivered as an SMS and allowed on the consent screen. Results are checked
 * in the stored preferences, in the stub's customers and request log, and, for password changes,
 * by logging in through the API.
 */
package com.talrovik.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsUserConsentActivity
import com.hbb20.CountryCodePicker
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log in, sign up (with the SMS code read automatically) and forgotten password, from the My account tab. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val backend = AppDriver.backend
    private val d = AppDriver()

    /** From the launcher to the My account tab, then its [button] (login_btn or signup_btn). */
    private fun openAuth(button: String): Activity {
        // No waitFor after the button click: click idles, and idling puts the started AuthActivity
        // on the driver's stack.
        d.launch()
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity })
        d.click("nav_graph_my_account")
        d.click(button)
        assertTrue(d.current is AuthActivity)
        return d.current
    }

    private fun phone(number: String) {
        // Checks that +964 is already selected instead of setting it, and then types the number.
        assertEquals("+964", (d.view("country_phone_code_picker") as CountryCodePicker).selectedCountryCodeWithPlus)
        d.type("edit_text_phone_number", number)
    }

    private fun dialogText(): String = (d.view("dialog_message") as TextView).text.toString()

    /** The SMS arrives while the code screen listens; the user allows the app to read it. */
    private fun smsArrives(text: String) {
        // The returned flag must be true before the consent screen is looked for.
        assertTrue(SmsRetriever.deliverSms(d.app, "Talrovik", text))
        assertTrue(d.waitFor { d.current is SmsUserConsentActivity })
        // Depth-first search of the view tree for a Button whose text is "Allow".
        fun allow(v: View): View? = if (v is Button && v.text == "Allow") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { allow(g.getChildAt(it)) } }
        allow(d.current.window.decorView)!!.performClick()
        // Idling lets the consent screen finish and pass its result to the activity below.
        d.idle()
    }

    @Test
    fun loginWithPhoneAndPasswordStoresTheUser() {
        val auth = openAuth("login_btn")
        phone("07701234567")
        d.type("edit_current_password", "Passw0rd!")
        d.click("btn_login_v2")
        // Login ends by finishing AuthActivity with RESULT_OK for the activity that started it.
        assertTrue(d.waitFor { auth.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals("sara@example.com", PreferencesManager.getInstance().customer?.email)
        assertTrue(PreferencesManager.getInstance().isLoggedUser())
    }

    @Test
    fun wrongPasswordShowsItsErrorAndAnEmptyPhoneIsRefused() {
        val auth = openAuth("login_btn")
        d.type("edit_current_password", "Passw0rd!")
        // With no phone typed the login button stays disabled.
        assertFalse(d.view("btn_login_v2").isEnabled)
        val before = backend.requests().count { "user/login" in it }
        // performClick calls the listener even on a disabled view, so the request count shows
        // whether the app itself sends anything.
        d.view("btn_login_v2").performClick()
        // A condition that never holds, so this just lets the app run for 500 ms.
        d.waitFor(500) { false }
        assertEquals(before, backend.requests().count { "user/login" in it })

        phone("7701234567")
        d.type("edit_current_password", "wrong-one")
        d.click("btn_login_v2")
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        // The message names the full number: the +964 prefix and the typed "7701234567".
        assertEquals("You did not sign in correctly with +9647701234567 or your account is temporarily disabled.", dialogText())
        // After a failed login AuthActivity stays open and nobody is stored as logged in.
        assertFalse(auth.isFinishing)
        assertFalse(PreferencesManager.getInstance().isLoggedUser())
    }

    @Test
    fun signUpChecksTheSmsCodeThenCreatesTheUserAndLogsIn() {
        val auth = openAuth("signup_btn")
        d.type("edit_firstname", "Layla")
        d.type("edit_lastname", "Nouri")
        phone("7711112222")
        d.type("edit_current_password", "Layla123")
        d.click("btn_create_account_v2")
        // The number the app sends: the selected +964 and the typed digits.
        val number = "+9647711112222"
        assertTrue(d.waitFor { d.viewOrNull("edit_otp")?.isShown == true })
        // The code the stub sent for this number, to be delivered by SMS later.
        val code = backend.lastOtp(number)
        assertNotNull(code)
        // A wrong code is refused and creates nobody.
        d.type("edit_otp", "0000")
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        assertEquals("The verification code is not valid.", dialogText())
        // The error dialog is closed before the SMS arrives.
        d.click("dialog_positive_btn")
        assertNull(backend.customer(number))
        // The right code, read from the SMS, goes on to create the user and log in.
        smsArrives("Your Talrovik code is $code")
        // The right code goes on to create the account and log in without any further tap.
        assertTrue(d.waitFor { auth.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals("Layla", backend.customer(number)!!.get("firstname").asString)
        assertEquals("Layla", PreferencesManager.getInstance().customer?.firstname)
    }

    @Test
    fun forgotPasswordSetsANewOneThatLogsIn() {
        // The account is made through the API with the old password, before the app opens.
        val number = AppDriver.newCustomer("Nour", "Hadi", "OldPass1")
        val auth = openAuth("login_btn")
        phone(number.removePrefix("+964"))
        d.click("btn_forgot_password")
        // The continue button is enabled only once the forgotten-password screen has the phone.
        assertTrue(d.waitFor { d.viewOrNull("btn_continue")?.isEnabled == true })
        d.click("btn_continue")
        // A confirmation dialog comes before the code screen.
        assertTrue(d.waitFor { d.viewOrNull("dialog_positive_btn")?.isShown == true })
        d.click("dialog_positive_btn")
        assertTrue(d.waitFor { d.viewOrNull("edit_otp")?.isShown == true })
        d.type("edit_otp", backend.lastOtp(number))
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("edit_new_password")?.isShown == true })
        d.type("edit_new_password", "NewSecret1")
        d.type("edit_confirm_new_password", "NewSecret1")
        d.click("btn_continue")
        // A success dialog closes the flow; confirming it finishes AuthActivity logged in.
        assertTrue(d.waitFor { d.viewOrNull("dialog_positive_btn")?.isShown == true })
        d.click("dialog_positive_btn")
        assertTrue(d.waitFor { auth.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals("Nour", PreferencesManager.getInstance().customer?.firstname)
        // api throws unless the login answers 200, so this checks that the new password works on
        // the server.
        AppDriver.api("POST", "user/login", """{"username":"$number","password":"NewSecret1"}""")
    }
}
