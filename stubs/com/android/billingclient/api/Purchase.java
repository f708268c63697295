/*
 * Stand-in for Google Play Billing's purchase, read from its JSON:
 * {"orderId", "productIds": [...], "purchaseState" (1 purchased), "purchaseToken", "acknowledged"},
 * with the signature of that JSON.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;
    private boolean acknowledged;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        json = new JSONObject(originalJson);
        acknowledged = json.optBoolean("acknowledged");
    }

    /**
     * Only productIds is read here; Play Billing's Purchase also accepts a single productId key
     * when the array is absent.
     */
    static List<String> productIds(JSONObject json) {
        JSONArray ids = json.optJSONArray("productIds");
        List<String> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            list.add(ids.optString(i));
        }
        return list;
    }

    public String a() {
        return json.optString("orderId");
    }

    public String b() {
        return originalJson;
    }

    public List<String> c() {
        return productIds(json);
    }

    public int d() {
        return json.optInt("purchaseState", 1);
    }

    public String e() {
        return json.optString("purchaseToken");
    }

    public String f() {
        return signature;
    }

    public boolean g() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
