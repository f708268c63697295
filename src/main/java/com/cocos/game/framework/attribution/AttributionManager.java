/*
 * Sends attribution events to an Adjust tracker and a Firebase tracker, and keeps a running
 * revenue tally for each install in shared preferences. init() must be called on the singleton
 * before any static track method. Those methods read the tracker list through mInstance directly,
 * and the tally needs the preferences that init opens. Ad and purchase revenue both go through
 * trackRevenueSegmentation, which adds to the stored totals and, within one day of install, fires
 * each reached threshold event once through trackEvent.
 */
package com.cocos.game.framework.attribution;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cocos.game.framework.SDKApplication;
import com.cocos.game.framework.attribution.impl.AdjustAttributionImpl;
import com.cocos.game.framework.attribution.impl.FirebaseAttributionImpl;
import com.cocos.game.framework.helper.CommonHelper;
import com.cocos.lib.GlobalObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.RevenueConfig;

public class AttributionManager {

    private static final String SpName = "AttributionManagerSeg";
    private static final String InstallTimeKey = "install_time";
    private static final String AdRevenueKey = "ad_revenue";
    private static final String TotalRevenueKey = "total_revenue";

    private static AttributionManager mInstance = null;
    private List<IAttributionTracker> mTrackers = null;

    private SharedPreferences mSharedPreferences = null;
    /**
     * Install time in epoch seconds, read from preferences or from the package info. It stays 0 if
     * the package lookup fails, so now minus 0 is never under a day and no threshold events fire.
     */
    private int mInstallTime = 0;

    public static AttributionManager getInstance() {
        if (null == mInstance) {
            mInstance = new AttributionManager();
        }

        return mInstance;
    }

    private void initRevenueSegmentation() {
        mSharedPreferences = GlobalObject.getActivity().getSharedPreferences(SpName, Context.MODE_PRIVATE);
        mInstallTime = mSharedPreferences.getInt(InstallTimeKey, 0);
        if (mInstallTime <= 0) {
            Context context = SDKApplication.getInstance().getBaseContext();
            try {
                // firstInstallTime is in milliseconds, so dividing by 1000 gives seconds to match
                // the now value in trackRevenueSegmentation.
                mInstallTime = (int) (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime/1000);
                // Stored so later launches take the value from preferences instead of asking the
                // package manager again.
                mSharedPreferences.edit().putInt(InstallTimeKey, mInstallTime).apply();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void init() {
        mTrackers = new ArrayList<>();

        AdjustAttributionImpl adjust = new AdjustAttributionImpl();
        adjust.init();
        mTrackers.add(adjust);

        FirebaseAttributionImpl firebase = new FirebaseAttributionImpl();
        firebase.init();
        mTrackers.add(firebase);

        initRevenueSegmentation();
    }

    // Tracking events
    public static void trackAdRevenue(double revenue, Object object) {
        // mInstance is dereferenced without getInstance, so calling this before init fails on the
        // null tracker list.
        for (IAttributionTracker tracker : mInstance.mTrackers) {
            tracker.trackAdRevenue(revenue, object);
        }

        getInstance().trackRevenueSegmentation(revenue, true, null);
    }

    public static void trackRegister(String method) {
        for (IAttributionTracker tracker : mInstance.mTrackers) {
            tracker.trackRegister(method);
        }
    }

    public static void trackLogin(String method) {
        for (IAttributionTracker tracker : mInstance.mTrackers) {
            tracker.trackLogin(method);
        }
    }

    public static void trackPurchaseRevenue(double revenue, String currency, String orderID, String skuID) {
        for (IAttributionTracker tracker : mInstance.mTrackers) {
            tracker.trackPurchaseRevenue(revenue, currency, orderID);
        }

        // The trackers get the caller's revenue, but the tally replaces it with the configured
        // value for skuID.
        getInstance().trackRevenueSegmentation(revenue, false, skuID);
    }

    public static void trackEvent(String eventName, String eventJsonParam) {
        Bundle eventParam = CommonHelper.getBundleFromJsonString(eventJsonParam);
        for (IAttributionTracker tracker : mInstance.mTrackers) {
            tracker.trackEvent(eventName, eventParam);
        }
    }

    // Revenue Segmentation
    private void trackRevenueSegmentation(double revenue, boolean isAd, String skuId) {
        double adRev = 0f;
        double totalRev = 0f;
        int now = (int)(System.currentTimeMillis() / 1000);
        if (isAd) {
            adRev = mSharedPreferences.getFloat(AdRevenueKey, 0f);
            adRev += revenue;
            mSharedPreferences.edit().putFloat(AdRevenueKey, (float)adRev).apply();
        } else {
            // Purchases count at the configured SKU value, and an unknown or null SKU adds 0 to
            // the total.
            if (RevenueConfig.skuRevenues.containsKey(skuId)) {
                revenue = RevenueConfig.skuRevenues.get(skuId);
            } else {
                revenue = 0;
            }
        }

        // The total includes ad revenue, so getTotalPaidRevenue subtracts the ad part back out.
        // Both sums are stored as floats.
        totalRev = mSharedPreferences.getFloat(TotalRevenueKey, 0f);
        totalRev += revenue;
        mSharedPreferences.edit().putFloat(TotalRevenueKey, (float)totalRev).apply();

        // within the first day after install, report each reached revenue threshold once
        if ((now - mInstallTime) < 60*60*24) {
            // The loop returns at the first threshold not reached, so every reached event fires
            // only if the map iterates in ascending key order. For example, with thresholds 1.0
            // and 5.0 and a total of 3.0, the 1.0 event fires and the loop stops.
            for (Map.Entry<Double, String> entry : RevenueConfig.revenueThresholdEvents.entrySet()) {
                if (totalRev >= entry.getKey()) {
                    String event = entry.getValue();
                    // The event name itself is the preference key, so each threshold event fires
                    // at most once per install.
                    if (!mSharedPreferences.getBoolean(event, false)) {
                        trackEvent(event, "");
                        mSharedPreferences.edit().putBoolean(event, true).apply();
                    }
                } else {
                    return;
                }
            }
        }
    }

    public float getTotalPaidRevenue() {
        // Paid revenue is the stored total minus the stored ad revenue: a total of 7.5 with 2.5
        // from ads gives 5.0.
        return mSharedPreferences.getFloat(TotalRevenueKey, 0f) - mSharedPreferences.getFloat(AdRevenueKey, 0f);
    }
}
