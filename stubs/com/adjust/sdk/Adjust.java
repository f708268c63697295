/*
 * Stand-in for the Adjust SDK, an attribution service: it sends nothing. It logs what it is given
 * and keeps it in order, for tests.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final String TAG = "Adjust";
    public static AdjustConfig config;
    public static final List<Object> sent = new CopyOnWriteArrayList<>();

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.d(TAG, "initSdk " + adjustConfig.appToken + " " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        sent.add(event);
        Log.d(TAG, "trackEvent " + event.token + " revenue " + event.revenue + " " + event.currency
                + " order " + event.orderId + " " + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        sent.add(adRevenue);
        Log.d(TAG, "trackAdRevenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency);
    }
}
