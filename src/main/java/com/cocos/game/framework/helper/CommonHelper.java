/*
 * Turns a JSON object string into an Android Bundle, so that game-supplied event params can be
 * handed to the trackers.
 */
package com.cocos.game.framework.helper;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class CommonHelper {

    /**
     * Puts each key of a JSON object into a Bundle under its own type. "" or text that is no JSON
     * object gives an empty Bundle.
     */
    public static Bundle getBundleFromJsonString(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = obj.get(key);
                // org.json returns whole numbers as Integer or Long according to their size, so 5
                // stays an int and 12345678901 stays a long; other numbers, such as 0.5, are
                // stored as double.
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    // Strings, nested objects, arrays and JSON null are all stored as their text.
                    bundle.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            // "" (no params) or no JSON object: the Bundle stays empty
        }
        return bundle;
    }
}
