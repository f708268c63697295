/*
 * Tests AttributionManager through its static calls, reading what reached the Adjust and Firebase
 * stubs, in order. Both trackers get each event, so the nth Adjust entry and the nth Firebase
 * entry come from the same call, unless Adjust has no token for that event. The revenue tests also
 * read the manager's SharedPreferences file, AttributionManagerSeg, where the install time and the
 * total revenue are kept.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.cocos.game.framework.attribution.AttributionManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import config.AttributionConfig;

public class AttributionManagerTest extends AppTestBase {

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("AttributionManagerSeg", Context.MODE_PRIVATE);
    }

    /**
     * Fails at once if the Firebase event at that index has a different name, then returns its
     * params for further checks.
     */
    private static Bundle firebase(int index, String name) {
        Pair<String, Bundle> event = FirebaseAnalytics.logged.get(index);
        assertEquals(name, event.first);
        return event.second;
    }

    private static AdjustEvent adjust(int index) {
        return (AdjustEvent) Adjust.sent.get(index);
    }

    private static long firebaseCount(String name) {
        return FirebaseAnalytics.logged.stream().filter(event -> event.first.equals(name)).count();
    }

    @Test
    public void startRunsInit() throws Exception {
        // startApp already ran onCreate and so init, which means the Adjust config and the stored
        // install time (in seconds, from the package's first install time in ms) are already in
        // place.
        assertEquals(AttributionConfig.adjustAppToken, Adjust.config.appToken);
        long installTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime / 1000;
        assertEquals(installTime, prefs().getInt("install_time", 0));
    }

    @Test
    public void registerAndLoginReachBothTrackers() {
        AttributionManager.trackRegister("google");
        AttributionManager.trackLogin("guest");
        assertEquals("reg001", adjust(0).token);
        assertEquals(Map.of("method", "google"), adjust(0).callbackParameters);
        assertEquals("log001", adjust(1).token);
        assertEquals(Map.of("method", "guest"), adjust(1).callbackParameters);
        assertEquals("google", firebase(0, "sign_up").getString("method"));
        assertEquals("guest", firebase(1, "login").getString("method"));
    }

    @Test
    public void eventParamsKeepTheirTypes() {
        // coins is beyond int range, so org.json hands back a Long and the Bundle must keep it as
        // a long; Adjust gets every value as text.
        AttributionManager.trackEvent("level_up", "{\"level\":5,\"coins\":12345678901,\"ratio\":0.5,\"hard\":true,\"mode\":\"boss\"}");
        Bundle params = firebase(0, "level_up");
        assertEquals(5, params.getInt("level"));
        assertEquals(12345678901L, params.getLong("coins"));
        assertEquals(0.5, params.getDouble("ratio"), 0);
        assertTrue(params.getBoolean("hard"));
        assertEquals("boss", params.getString("mode"));
        assertEquals("lvl001", adjust(0).token);
        assertEquals(Map.of("level", "5", "coins", "12345678901", "ratio", "0.5", "hard", "true", "mode", "boss"),
                adjust(0).callbackParameters);

        // An empty params string gives empty params on both trackers rather than an error.
        AttributionManager.trackEvent("level_up", "");
        assertTrue(firebase(1, "level_up").isEmpty());
        assertTrue(adjust(1).callbackParameters.isEmpty());

        // no Adjust token: Firebase alone has it
        AttributionManager.trackEvent("tutorial_done", "");
        // Still two: tutorial_done has no token in AttributionConfig, so only Firebase logged it,
        // as its third event.
        assertEquals(2, Adjust.sent.size());
        firebase(2, "tutorial_done");
    }

    @Test
    public void revenueReachesBothTrackers() {
        // unknown_sku has no configured revenue, yet the 1.99 EUR passed in still reaches both
        // trackers unchanged.
        AttributionManager.trackPurchaseRevenue(1.99, "EUR", "GPA.9", "unknown_sku");
        assertEquals("pur001", adjust(0).token);
        assertEquals(1.99, adjust(0).revenue, 0);
        assertEquals("EUR", adjust(0).currency);
        assertEquals("GPA.9", adjust(0).orderId);
        Bundle purchase = firebase(0, "purchase");
        assertEquals(1.99, purchase.getDouble("value"), 0);
        assertEquals("EUR", purchase.getString("currency"));
        assertEquals("GPA.9", purchase.getString("transaction_id"));

        AttributionManager.trackAdRevenue(0.02, "banner");
        assertEquals(0.02, ((AdjustAdRevenue) Adjust.sent.get(1)).revenue, 0);
        assertEquals(0.02, firebase(1, "ad_impression").getDouble("value"), 0);
    }

    @Test
    public void revenueTotals() {
        AttributionManager.trackPurchaseRevenue(5.0, "USD", "GPA.1", "gems_100");
        // Paid revenue counts the configured 0.99 for gems_100, not the 5.0 passed in. An sku
        // without a configured revenue adds nothing, and ad revenue stays out of the paid total.
        assertEquals(0.99, AttributionManager.getInstance().getTotalPaidRevenue(), 1e-6);
        AttributionManager.trackPurchaseRevenue(5.0, "USD", "GPA.2", "unknown_sku");
        assertEquals(0.99, AttributionManager.getInstance().getTotalPaidRevenue(), 1e-6);
        AttributionManager.trackAdRevenue(0.5, "banner");
        assertEquals(0.99, AttributionManager.getInstance().getTotalPaidRevenue(), 1e-6);
        // The stored total holds both kinds of revenue: 0.99 paid plus 0.5 from ads gives 1.49.
        assertEquals(1.49, prefs().getFloat("total_revenue", 0), 1e-6);
    }

    @Test
    public void thresholdsWithinADayOfInstall() {
        AttributionManager.trackPurchaseRevenue(4.99, "USD", "GPA.1", "vip_monthly");
        // vip_monthly counts 4.99, which passes only the 1.0 threshold. The 0.5 of ad revenue then
        // brings the total to 5.49, firing revenue_5 once, while revenue_1 does not fire again.
        assertEquals(1, firebaseCount("revenue_1"));
        assertEquals(0, firebaseCount("revenue_5"));
        AttributionManager.trackAdRevenue(0.5, "banner");
        assertEquals(1, firebaseCount("revenue_1"));
        assertEquals(1, firebaseCount("revenue_5"));
        assertEquals(0, firebaseCount("revenue_10"));
    }

    @Test
    public void noThresholdsAfterADay() {
        // Clearing the saved state and restarting the activity makes the manager take the new
        // install time, two days back, so no threshold event fires.
        prefs().edit().clear().commit();
        setInstallTime(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        Robolectric.buildActivity(AppActivity.class).setup();
        AttributionManager.trackPurchaseRevenue(4.99, "USD", "GPA.1", "vip_monthly");
        assertEquals(0, firebaseCount("revenue_1"));
    }
}
