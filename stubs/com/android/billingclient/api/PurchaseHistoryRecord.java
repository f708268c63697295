/*
 * Stand-in for Google Play Billing's purchase history record, read from its JSON:
 * {"productIds": [...], "purchaseToken"}.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PurchaseHistoryRecord {
    private final JSONObject json;

    public PurchaseHistoryRecord(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public List<String> b() {
        return Purchase.productIds(json);
    }

    public String c() {
        return json.optString("purchaseToken");
    }
}
