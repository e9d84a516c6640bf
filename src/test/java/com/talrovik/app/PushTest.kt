/*
 * Feeds messages straight into the app's messaging service, which is built through Robolectric,
 * and checks what the NotificationManager shadow records. A notification's content intent is sent
 * in place of the user's tap. AppDriver then follows the splash and main activities to the product
 * or category named in the data. The first test also logs in and out through the UI and reads the
 * backend's set of push tokens for that phone.
 */
package com.talrovik.app

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.hbb20.CountryCodePicker
import com.talrovik.app.notifications.MyFirebaseMessagingService
import com.talrovik.app.ui.SplashTalrovikV2Activity
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val backend = AppDriver.backend
    private val d = AppDriver()
    /**
     * The service is created once per test, as JUnit builds a new instance of the class for each
     * test method.
     */
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    /**
     * A getter, so each read returns the notifications posted up to that moment.
     */
    private val posted get() = shadowOf(d.app.getSystemService(NotificationManager::class.java)).allNotifications

    /** A message as FCM hands it over: a notification part (gcm.n.*) when [title] is given, and the data [extras]. */
    private fun push(title: String?, vararg extras: Pair<String, String>) = service.onMessageReceived(
        RemoteMessage.Builder("000000000000@fcm.googleapis.com").apply {
            // gcm.n.e set to 1 marks the message as carrying a notification part. Without a title
            // only data keys are added, and the service then posts nothing.
            if (title != null) addData("gcm.n.e", "1").addData("gcm.n.title", title).addData("gcm.n.body", "On offer today")
            extras.forEach { addData(it.first, it.second) }
        }.build()
    )

    /**
     * True when any TextView under v, by default the current window, is shown and has exactly this
     * text. Children of a hidden view are not shown, so they never match.
     */
    private fun shows(text: String, v: View = d.current.window.decorView): Boolean =
        v.isShown && (v as? TextView)?.text?.toString() == text ||
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { shows(text, g.getChildAt(it)) } } == true

    @Test
    fun pushOpensTheProductAndTheTokenFollowsLoginAndLogout() {
        // A push for product 1200 reaches the app's messaging service and posts a notification.
        push("Kestrel week", "action_type" to "pdp", "id" to "1200")
        // single fails if the push posted no notification or more than one.
        val notification = posted.single()
        assertEquals("Kestrel week", notification.extras.getString(Notification.EXTRA_TITLE))
        // The tap opens the splash, then the main screen, which opens the product.
        notification.contentIntent.send()
        // The send is handled on the main looper, so idling lets the splash start before the
        // check.
        d.idle()
        assertTrue(d.current is SplashTalrovikV2Activity)
        assertTrue(d.waitFor {
            d.current is TalrovikMainV2Activity && (d.view("tv_product_name") as TextView).text == "Kestrel K2 Phone"
        })
        // After login the backend holds this device's push token; after logout it is gone.
        d.click("nav_graph_my_account")
        d.click("login_btn")
        (d.view("country_phone_code_picker") as CountryCodePicker).setCountryForPhoneCode(964)
        d.type("edit_text_phone_number", "7701234567")
        d.type("edit_current_password", "Passw0rd!")
        d.click("btn_login_v2")
        val phone = "+9647701234567"
        // The app stores the token once the backend has echoed it back.
        assertTrue(d.waitFor { PreferencesManager.getInstance().fcmToken != null && d.current is TalrovikMainV2Activity })
        // The backend holds exactly this one token for the phone.
        assertEquals(setOf(PreferencesManager.getInstance().fcmToken), backend.pushTokens(phone))
        assertTrue(d.waitFor { d.viewOrNull("logout_layout")?.isShown == true })
        d.click("logout_layout")
        d.click("dialog_positive_btn")
        // The logout confirmation leads the backend to drop the phone's token; this is polled
        // until the set is empty.
        assertTrue(d.waitFor { backend.pushTokens(phone).isEmpty() })
    }

    @Test
    fun aCategoryPushOpensTheCategoryAndADataOnlyPushPostsNothing() {
        push(null, "action_type" to "plp", "id" to "6")
        // A data-only push posts no notification.
        assertTrue(posted.isEmpty())
        push("Televisions week", "action_type" to "plp", "id" to "6")
        posted.single().contentIntent.send()
        d.idle()
        // Passes only when category 6's list is shown with one of its products visible.
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && d.view("rv_product_list").isShown && shows("Solano 55 inch 4K TV") })
    }

    @Test
    fun eachNotificationOpensItsOwnTarget() {
        push("Kestrel week", "action_type" to "pdp", "id" to "1200")
        push("Televisions week", "action_type" to "plp", "id" to "6")
        // With two notifications posted, the second one's intent is sent. It must open the
        // category, not the first push's product, so each pending intent keeps its own target.
        posted.first { it.extras.getString(Notification.EXTRA_TITLE) == "Televisions week" }.contentIntent.send()
        d.idle()
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && d.view("rv_product_list").isShown && shows("Solano 55 inch 4K TV") })
    }
}
