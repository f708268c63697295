/*
 * Stand-in for the Cocos engine's GlobalObject: holds the engine's activity.
 */
package com.cocos.lib;

import android.app.Activity;

public class GlobalObject {
    private static Activity sActivity;

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }
}
