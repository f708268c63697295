/*
 * Tests NativeUtil's device helpers: the country and language codes taken from the locale, the app
 * version, the feedback email intent, and starting an activity from a null intent.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cocos.game.framework.util.NativeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Locale;

public class NativeUtilTest extends AppTestBase {

    @Test
    public void countryAndLanguage() {
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("pt-BR"));
            assertEquals("BR", NativeUtil.getCountry());
            // Each pair is a locale tag and the language code expected for it. Traditional Chinese
            // maps to zhHant, Portuguese to pt, and a language not listed, such as Italian, falls
            // back to en.
            String[][] cases = {{"en-US", "en"}, {"zh-CN", "zh"}, {"zh-TW", "zhHant"}, {"ja-JP", "ja"}, {"pt-BR", "pt"}, {"it-IT", "en"}};
            for (String[] tagAndLanguage : cases) {
                Locale.setDefault(Locale.forLanguageTag(tagAndLanguage[0]));
                assertEquals(tagAndLanguage[0], tagAndLanguage[1], NativeUtil.getLanguage());
            }
        } finally {
            // The default locale applies to the whole JVM, so it is restored even when an
            // assertion fails; otherwise later tests would run under another locale.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void version() {
        assertEquals("1.0.0", NativeUtil.getVersion());
    }

    @Test
    public void sendEmail() throws Exception {
        NativeUtil.sendEmail();
        // With no app able to take ACTION_SEND, the call must report failure to the script.
        awaitLine("NativeUtil.sendEmailFail();");

        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registering an activity whose filter takes SEND for any type gives the intent a handler,
        // so the next call starts it, addressed to the feedback address.
        packageManager.addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packageManager.addIntentFilterForActivity(mailApp, filter);
        NativeUtil.sendEmail();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertArrayEquals(new String[] {"feedback@game-studio.example"}, started.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void safeStartActivityDropsANullIntent() {
        NativeUtil.safeStartActivity(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
