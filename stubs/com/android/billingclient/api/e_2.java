/*
 * Stand-in for Google Play Billing's product details, read from the store's JSON of a product:
 * {"productId", "type", "price": price, "offers": [{"basePlanId", "offerId", "token", "phases": [price]}]},
 * a price being {"formatted", "micros", "currency"}.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class e_2 {
    private final JSONObject json;

    public e_2(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /** The product id. */
    public String b() {
        return json.optString("productId");
    }

    /** The product type, "inapp" or "subs". */
    public String c() {
        return json.optString("type");
    }

    /** The one-time price, null for a subscription. */
    public b_2 a() {
        JSONObject price = json.optJSONObject("price");
        return price == null ? null : new b_2(price);
    }

    /** The subscription offers, null for a one-time product. */
    public List<d_2> d() {
        JSONArray offers = json.optJSONArray("offers");
        return offers == null ? null : each(offers, d_2::new);
    }

    private static <T> List<T> each(JSONArray array, Function<JSONObject, T> read) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(read.apply(array.optJSONObject(i)));
        }
        return list;
    }

    /** A price: a() formatted, b() in micros, c() currency code. */
    public static class b_2 {
        private final JSONObject json;

        b_2(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return json.optString("formatted");
        }

        public long b() {
            return json.optLong("micros");
        }

        public String c() {
            return json.optString("currency");
        }
    }

    /** The price phases of an offer. */
    public static class c_2 {
        private final JSONArray phases;

        c_2(JSONArray phases) {
            this.phases = phases;
        }

        public List<b_2> a() {
            return each(phases, b_2::new);
        }
    }

    /** A subscription offer: a() base plan id, b() offer id or null, c() offer token, d() price phases. */
    public static class d_2 {
        private final JSONObject json;

        d_2(JSONObject json) {
            this.json = json;
        }

        public String a() {
            return json.optString("basePlanId");
        }

        public String b() {
            return json.isNull("offerId") ? null : json.optString("offerId");
        }

        public String c() {
            return json.optString("token");
        }

        public c_2 d() {
            return new c_2(json.optJSONArray("phases"));
        }
    }
}
