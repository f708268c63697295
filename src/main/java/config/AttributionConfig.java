/*
 * Names of the tracked events and their Adjust tokens. An event name missing from
 * adjustEventTokens is never sent to Adjust, only to Firebase.
 */
package config;

import java.util.HashMap;
import java.util.Map;

public class AttributionConfig {
    public static final String REGISTER = "register";
    public static final String LOGIN = "login";
    public static final String PURCHASE = "purchase";

    public static final String adjustAppToken = "abc123def456";
    // event name -> Adjust event token
    public static final Map<String, String> adjustEventTokens = new HashMap<>();

    static {
        adjustEventTokens.put(REGISTER, "reg001");
        adjustEventTokens.put(LOGIN, "log001");
        adjustEventTokens.put(PURCHASE, "pur001");
        // level_up and the revenue_N names are the custom event and the revenue threshold events
        // that Adjust also receives.
        adjustEventTokens.put("level_up", "lvl001");
        adjustEventTokens.put("revenue_1", "rev001");
        adjustEventTokens.put("revenue_5", "rev005");
        adjustEventTokens.put("revenue_10", "rev010");
    }
}
