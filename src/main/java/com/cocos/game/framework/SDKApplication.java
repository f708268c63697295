/*
 * Stores itself when the application is created, so other code can reach an application Context
 * statically; getInstance is null before onCreate runs.
 */
package com.cocos.game.framework;

import android.app.Application;

public class SDKApplication extends Application {
    private static SDKApplication mInstance = null;

    public static SDKApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
