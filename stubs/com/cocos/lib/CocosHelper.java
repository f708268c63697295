/*
 * Stand-in for the Cocos engine's CocosHelper: there is no game thread here, so each task runs at
 * once, one at a time.
 */
package com.cocos.lib;

public class CocosHelper {
    public static synchronized void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
