/*
 * Base class for every Robolectric test. It runs a reset before each test, and the order of that
 * reset matters: the recorded output of the Adjust, Firebase and script-bridge stubs, the billing
 * state and the IapManager singleton are all cleared before AppActivity is launched. Otherwise,
 * events sent by onCreate and by earlier tests would mix with the new ones. Subclasses then read
 * those recorded lists to see what the app sent.
 */
package com.cocos.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.a_2;
import com.cocos.game.framework.SDKApplication;
import com.cocos.game.framework.iap.IapManager;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Starts the app as the host does, on a fresh store and fresh trackers, installed just now. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        a_2.reset();
        Adjust.sent.clear();
        FirebaseAnalytics.logged.clear();
        CocosJavascriptJavaBridge.lines.clear();
        // IapManager keeps its singleton in a private static field named instance; setting it to
        // null by reflection makes each test build a fresh one.
        Field instance = IapManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The install time is set before the activity starts, because onCreate starts attribution,
        // which reads firstInstallTime (startRunsInit checks that it is stored in seconds).
        setInstallTime(System.currentTimeMillis());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void setInstallTime(long millis) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = millis;
    }

    /** Runs the store's answers, then waits up to 5 s for the script to be given a line that starts so. */
    protected static void awaitLine(String start) throws InterruptedException {
        // Each round first runs whatever is queued on the main looper, where the replies are
        // posted, then sleeps 10 ms; 500 rounds give the 5 s limit.
        for (int i = 0; i < 500 && !hasLine(start); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(start + " not in " + CocosJavascriptJavaBridge.lines, hasLine(start));
    }

    protected static boolean hasLine(String start) {
        return CocosJavascriptJavaBridge.lines.stream().anyMatch(line -> line.startsWith(start));
    }
}
