/*
 * Sends each message to logcat at debug level, tag "myLogs", and to the Crashlytics log.
 */
package ru.selvivik.FlowerHelper.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Logger {
    public static final void log(String msg) {
        Log.d("myLogs", msg);
        FirebaseCrashlytics.getInstance().log(msg);
    }
}
