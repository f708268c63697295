/*
 * The game's main activity. It runs the engine's own setup in super.onCreate, publishes itself
 * through a static getter, and then starts attribution tracking.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.framework.attribution.AttributionManager;
import com.cocos.lib.CocosActivity;

public class AppActivity extends CocosActivity {
    private static AppActivity mAppActivity = null;

    public static AppActivity getAppActivity() {
        return mAppActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppActivity = this;
        AttributionManager.getInstance().init();
    }
}
