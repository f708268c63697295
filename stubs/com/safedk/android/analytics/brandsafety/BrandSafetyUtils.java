/*
 * Stand-in for the SafeDK ad-safety SDK's ad click detector: logs what it is given.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String packageName) {
        Log.d("SafeDK", "detectAdClick " + intent + " from " + packageName);
    }
}
