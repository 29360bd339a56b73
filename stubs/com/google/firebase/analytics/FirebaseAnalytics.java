// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics). The served
// firebase-analytics 17.4.0 does not run here without a Firebase project (it disables its
// measurement), so this one keeps the logged events in memory and writes them to the app's log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // Names and parameters are not checked here, while the library drops events with invalid
        // or reserved names, such as a firebase_ prefix.
        Bundle copy = params != null ? new Bundle(params) : new Bundle();
        events.add(Pair.create(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }

    /** Records a screen_view event; without a class name the activity's class is taken. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class",
                screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent("screen_view", params);
    }
}
