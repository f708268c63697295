/*
 * The fixed revenue counted for each sku, and the revenue totals at which named events fire; those
 * event names match keys in AttributionConfig.adjustEventTokens.
 */
package config;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RevenueConfig {
    // sku -> the revenue that a purchase of it counts
    public static final Map<String, Double> skuRevenues = new HashMap<>();
    // revenue threshold -> event name, in ascending order of threshold
    public static final Map<Double, String> revenueThresholdEvents = new TreeMap<>();

    static {
        // These amounts, not the price passed in, are what a purchase adds to the paid total: the
        // tests pass 5.0 for gems_100 and read back 0.99.
        skuRevenues.put("remove_ads", 2.99);
        skuRevenues.put("gems_100", 0.99);
        skuRevenues.put("vip_monthly", 4.99);

        revenueThresholdEvents.put(1.0, "revenue_1");
        revenueThresholdEvents.put(5.0, "revenue_5");
        revenueThresholdEvents.put(10.0, "revenue_10");
    }
}
