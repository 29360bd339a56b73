package ru.selvivik.FlowerHelper.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Sends each message to logcat under tag "myLogs" and to Crashlytics as a log breadcrumb.
 */
public final class Logger {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this simply calls the private constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void log(String msg) {
            Log.d("myLogs", msg);
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }

    public static final void log(String msg) {
        companion.log(msg);
    }
}
