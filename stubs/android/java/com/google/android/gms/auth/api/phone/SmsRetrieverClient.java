// Stand-in for Google Play services SMS retriever (com.google.android.gms:play-services-auth-api-phone): SmsRetrieverClient.
package com.google.android.gms.auth.api.phone;

import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {
    SmsRetrieverClient() {}

    /** Opens a consent request for the next SMS from senderPhoneNumber (any sender when null). */
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        synchronized (SmsRetriever.class) {
            SmsRetriever.consentSender = senderPhoneNumber;
            SmsRetriever.consentUntil = SystemClock.elapsedRealtime() + SmsRetriever.CONSENT_WINDOW_MS;
        }
        return Tasks.forResult(null);
    }
}
