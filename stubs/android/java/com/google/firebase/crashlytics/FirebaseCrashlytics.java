// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): nothing is sent;
// log lines and recorded exceptions go to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void log(String message) { Log.d(TAG, message); }

    public void recordException(Throwable throwable) { Log.d(TAG, "recorded", throwable); }
}
