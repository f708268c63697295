/*
 * Sends attribution events to Adjust. init must run first, after SDKApplication is created,
 * because it builds the SDK config from the application context and the configured app token.
 * Every named event goes through newEvent, which looks up the event's Adjust token in
 * AttributionConfig and returns null when none is mapped, so each tracking method drops unmapped
 * events without error. Ad revenue skips that lookup.
 */
package com.cocos.game.framework.attribution.impl;

import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.cocos.game.framework.SDKApplication;
import com.cocos.game.framework.attribution.IAttributionTracker;

import config.AttributionConfig;

public class AdjustAttributionImpl implements IAttributionTracker {
    private static final String TAG = "AdjustAttributionImpl";

    public void init() {
        AdjustConfig config = new AdjustConfig(SDKApplication.getInstance(), AttributionConfig.adjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.initSdk(config);
    }

    // Adjust tracks an event by its token; an event without one is skipped.
    private AdjustEvent newEvent(String eventName) {
        String token = AttributionConfig.adjustEventTokens.get(eventName);
        if (token == null) {
            Log.d(TAG, "no Adjust token for event " + eventName + ", skipped");
            return null;
        }
        return new AdjustEvent(token);
    }

    @Override
    public void trackAdRevenue(double revenue, Object object) {
        // Ad revenue needs no token, so it is always sent, tagged with the AppLovin MAX source and
        // fixed to USD.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue(AdjustConfig.AD_REVENUE_APPLOVIN_MAX);
        adRevenue.setRevenue(revenue, "USD");
        Adjust.trackAdRevenue(adRevenue);
    }

    @Override
    public void trackRegister(String method) {
        trackMethodEvent(AttributionConfig.REGISTER, method);
    }

    @Override
    public void trackLogin(String method) {
        trackMethodEvent(AttributionConfig.LOGIN, method);
    }

    /**
     * Register and login have the same shape: the event for the name, carrying the sign-in method
     * as the callback parameter method.
     */
    private void trackMethodEvent(String eventName, String method) {
        AdjustEvent event = newEvent(eventName);
        if (event != null) {
            event.addCallbackParameter("method", method);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void trackPurchaseRevenue(double revenue, String currency, String orderId) {
        AdjustEvent event = newEvent(AttributionConfig.PURCHASE);
        if (event != null) {
            event.setRevenue(revenue, currency);
            event.setOrderId(orderId);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void trackEvent(String eventName, Bundle eventParam) {
        AdjustEvent event = newEvent(eventName);
        if (event != null) {
            // Adjust callback parameters are strings, so each Bundle value is turned into text: an
            // int 5 becomes "5" and true becomes "true".
            for (String key : eventParam.keySet()) {
                event.addCallbackParameter(key, String.valueOf(eventParam.get(key)));
            }
            Adjust.trackEvent(event);
        }
    }
}
