/*
 * Logs a finished purchase to Firebase Analytics as the event iap_purchase, using the caller's
 * JSON params plus the sku and order id.
 */
package com.cocos.game.framework.analysis;

import android.os.Bundle;

import com.cocos.game.framework.SDKApplication;
import com.cocos.game.framework.helper.CommonHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalysisManager {

    // The game's own analytics of a finished purchase: trackData's params with the sku and order id.
    public static void trackPurchase(String sku, String orderId, String trackData) {
        Bundle params = CommonHelper.getBundleFromJsonString(trackData);
        // sku and order_id are put after the JSON is read, so they replace any keys of the same
        // name in trackData.
        params.putString("sku", sku);
        params.putString("order_id", orderId);
        FirebaseAnalytics.getInstance(SDKApplication.getInstance()).logEvent("iap_purchase", params);
    }
}
