/*
 * The common calls that each attribution back end implements, so login, register, revenue and
 * custom events reach every tracker alike.
 */
package com.cocos.game.framework.attribution;

import android.os.Bundle;

public interface IAttributionTracker {
    void trackAdRevenue(double revenue, Object object);

    void trackRegister(String method);

    void trackLogin(String method);

    void trackPurchaseRevenue(double revenue, String currency, String orderId);

    void trackEvent(String eventName, Bundle eventParam);
}
