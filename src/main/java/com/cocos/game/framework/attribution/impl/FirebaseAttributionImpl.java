/*
 * Sends the same attribution events to Firebase Analytics, using its standard event and parameter
 * names such as ad_impression, sign_up, login and purchase. init must run before any track call,
 * because mFirebaseAnalytics is null until then. Custom events pass through with their Bundle as
 * given, and unlike the Adjust tracker, every event is logged without needing a token.
 */
package com.cocos.game.framework.attribution.impl;

import android.os.Bundle;

import com.cocos.game.framework.SDKApplication;
import com.cocos.game.framework.attribution.IAttributionTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAttributionImpl implements IAttributionTracker {
    private FirebaseAnalytics mFirebaseAnalytics = null;

    public void init() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SDKApplication.getInstance());
    }

    @Override
    public void trackAdRevenue(double revenue, Object object) {
        Bundle params = new Bundle();
        // The ad amount goes under value, with USD as the currency; the object argument does not
        // go into the Bundle.
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }

    @Override
    public void trackRegister(String method) {
        logMethodEvent(FirebaseAnalytics.Event.SIGN_UP, method);
    }

    @Override
    public void trackLogin(String method) {
        logMethodEvent(FirebaseAnalytics.Event.LOGIN, method);
    }

    private void logMethodEvent(String eventName, String method) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method);
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency, String orderId) {
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // The order id goes in as transaction_id, the key Firebase uses for a purchase's
        // transaction.
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    @Override
    public void trackEvent(String eventName, Bundle eventParam) {
        mFirebaseAnalytics.logEvent(eventName, eventParam);
    }
}
