// Stand-in for Google Play services SMS retriever (com.google.android.gms:play-services-auth-api-phone): SmsRetriever.
// No SMS arrives here by itself: a test (or the start command) hands one in with deliverSms, which
// does what Play services does for an SMS that comes while a user-consent request is open: it
// broadcasts SMS_RETRIEVED_ACTION to the app with a SUCCESS status and a consent intent
// (SmsUserConsentActivity, which returns EXTRA_SMS_MESSAGE when the user allows).
package com.google.android.gms.auth.api.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_CONSENT_INTENT = "com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT";

    /** A consent request listens for five minutes. */
    static final long CONSENT_WINDOW_MS = 5 * 60 * 1000;
    static long consentUntil;
    static String consentSender;

    private SmsRetriever() {}

    public static SmsRetrieverClient getClient(Activity activity) { return new SmsRetrieverClient(); }

    public static SmsRetrieverClient getClient(Context context) { return new SmsRetrieverClient(); }

    /**
     * Hands the app an SMS from sender. Returns false (nothing is sent) when no consent request is
     * open, or the request named another sender; each request takes one SMS.
     */
    public static synchronized boolean deliverSms(Context context, String sender, String message) {
        if (SystemClock.elapsedRealtime() > consentUntil || (consentSender != null && !consentSender.equals(sender))) return false;
        consentUntil = 0;
        Intent consent = new Intent(context, SmsUserConsentActivity.class).putExtra(EXTRA_SMS_MESSAGE, message);
        Intent broadcast = new Intent(SMS_RETRIEVED_ACTION)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(EXTRA_CONSENT_INTENT, consent);
        context.sendBroadcast(broadcast);
        return true;
    }
}
