/*
 * Stand-in for the SafeDK ad-safety SDK's logger: logs what it is given.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
