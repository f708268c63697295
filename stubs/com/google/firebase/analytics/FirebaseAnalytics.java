/*
 * Stand-in for Firebase Analytics, an analytics service: it sends nothing. It logs each event and
 * keeps it in order, with its params, for tests.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> logged = new CopyOnWriteArrayList<>();
    private static FirebaseAnalytics sInstance;

    public static class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String AD_IMPRESSION = "ad_impression";
    }

    public static class Param {
        public static final String METHOD = "method";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String TRANSACTION_ID = "transaction_id";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Keeps every name and bundle as given, whereas Firebase Analytics checks event names and
        // param limits, drops what it rejects and keeps no such list.
        logged.add(new Pair<>(name, params));
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
