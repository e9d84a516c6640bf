/*
 * Records user actions as analytics events, sending each one under the same name to both Firebase
 * Analytics and the Facebook App Events logger. Every method follows one pattern: get the Firebase
 * instance from the given context, log a fixed name with no parameters, then create a Facebook
 * logger and log the same name. The object keeps no state between calls, so the methods can be
 * called in any order from anywhere that has a Context. Most names match Firebase's standard
 * e-commerce and account events, while the last uses an upper-case custom name.
 */
package com.talrovik.app.utils.firebaseevent

import android.content.Context

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A Kotlin object has a single instance, and this one has no fields.
 */
object FirebaseAnalyticEvents {

    fun sendPurchaseEvent(context: Context) {
        // getInstance returns a shared Firebase Analytics instance, so calling it on every event
        // is cheap.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Passing null sends the event with no parameters, so no value, currency or item details
        // are attached.
        firebaseAnalytics.logEvent("purchase", null)

        // A new Facebook logger is created on each call rather than kept in a field.
        val facebookAnalytics = AppEventsLogger.newLogger(context)
        // Facebook receives the Firebase-style name as a custom event name, not as one of its own
        // standard event constants.
        facebookAnalytics.logEvent("purchase", null)
    }

    fun sendAddPaymentInfoEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Event names are literal strings, so any change in spelling creates a separate event in
        // the dashboards of both services.
        firebaseAnalytics.logEvent("add_payment_info", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("add_payment_info", null)
    }

    fun sendAddToCartEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("add_to_cart", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("add_to_cart", null)
    }

    fun sendBeginCheckoutEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("begin_checkout", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("begin_checkout", null)
    }

    fun sendRefundEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Firebase is always logged before Facebook, so an exception thrown by the Firebase call
        // would stop the Facebook event from being sent.
        firebaseAnalytics.logEvent("refund", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("refund", null)
    }

    fun sendViewItemEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("view_item", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("view_item", null)
    }

    fun sendViewItemListEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("view_item_list", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("view_item_list", null)
    }

    fun sendViewSearchResultsEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("view_search_results", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("view_search_results", null)
    }

    fun sendAddShippingInfoEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("add_shipping_info", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("add_shipping_info", null)
    }

    /**
     * The two literals in each method must stay identical, or the two services will report the
     * same action under different names.
     */
    fun sendRemoveFromCartEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("remove_from_cart", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("remove_from_cart", null)
    }

    fun sendViewCartEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("view_cart", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("view_cart", null)
    }

    fun sendSignUpEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // With null parameters, the sign-up method is not recorded, and the same holds for login
        // below.
        firebaseAnalytics.logEvent("sign_up", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("sign_up", null)
    }

    fun sendLoginEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent("login", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("login", null)
    }

    fun sendSearchEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Only the fact that a search happened is sent; the search terms are not passed.
        firebaseAnalytics.logEvent("search", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("search", null)
    }

    fun sendIsRootedEvent(context: Context) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Firebase event names are case-sensitive, so this upper-case name is tracked apart from
        // any lower-case variant.
        firebaseAnalytics.logEvent("ROOTED_DEV", null)

        val facebookAnalytics = AppEventsLogger.newLogger(context)
        facebookAnalytics.logEvent("ROOTED_DEV", null)
    }

}
