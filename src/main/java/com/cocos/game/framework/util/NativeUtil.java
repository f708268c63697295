/*
 * Supplies static helpers that the game's script side can call to read the device locale and the
 * app version name, and to open an email composer. The locale queries read the default Locale and
 * map it onto a fixed set of short language codes, with en as the fallback. The email path builds
 * a send intent and starts it through safeStartActivity when some app can handle it. Otherwise it
 * reports failure back to script by evaluating NativeUtil.sendEmailFail() on the game thread.
 */
package com.cocos.game.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Locale;

public class NativeUtil {

    public static String  getCountry(){
        // Returns the region code of the default locale, such as US, or an empty string when the
        // locale has no region.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Log.d("AppActivity", "getCountry: " + country);
        return country;
    }

    public static String  getLanguage(){
        // From API 24 the full language tag is matched by substring, so the order of the checks
        // decides the result; older versions compare the bare language and country exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String language = Locale.getDefault().toLanguageTag();
            Log.d("AppActivity", "toLanguageTag: " + language);

            // en is tested first, so any tag containing those letters returns en. For example,
            // zh-Hans-CN contains zh and CN without Hant and gives zh, while zh-Hant-TW and zh-TW
            // fall to the next check and give zhHant.
            if(language.contains("en")) {
                return "en";
            } else if(language.contains("zh") && language.contains("CN") && !language.contains("Hant")) {
                return "zh";
            } else if(language.contains("zh") ) {
                return "zhHant";
            }else if(language.contains("ja-JP")) {
                return "ja";
            }else if(language.contains("id")) {
                return "id";
            }else if(language.contains("vi")) {
                return "vi";
            }else if(language.contains("ko")) {
                return "ko";
            }else if(language.contains("ms")) {
                return "ms";
            }else if(language.contains("th")) {
                return "th";
            } else if(language.contains("es")) {
                return "es";
            } else if(language.contains("fr")) {
                return "fr";
            } else if(language.contains("pt")) {
                return "pt";
            } else if(language.contains("de")) {
                return "de";
            }else if(language.contains("ru")) {
                return "ru";
            } else{
                return "en";
            }

        } else {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            Log.d("AppActivity", "getLanguage: " + language + " getCountry: " + country);
            if(language.equals("en")) {
                return "en";
            } else if(language.equals("zh") && country.equals("CN")) {
                return "zh";
            } else if(language.equals("zh") ) {
                return "zhHant";
            }else if(language.equals("ja")) {
                return "ja";
            }else if(language.equals("id")) {
                return "id";
            }else if(language.equals("vi")) {
                return "vi";
            }else if(language.equals("ko")) {
                return "ko";
            }else if(language.equals("ms")) {
                return "ms";
            } else if(language.equals("th")) {
                return "th";
            } else if(language.equals("es")) {
                return "es";
            } else if(language.equals("fr")) {
                return "fr";
            } else if(language.equals("pt")) {
                return "pt";
            } else if(language.equals("de")) {
                return "de";
            }else if(language.equals("ru")) {
                return "ru";
            }else{
                return "en";
            }
        }
    }
    public static String getVersion(){
        // Stays empty if the activity or package lookup throws, so callers get an empty string
        // instead of an exception.
        String version = "";
        try {
            Context c = AppActivity.getAppActivity();
            version = c.getPackageManager().getPackageInfo(c.getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    // Starts the activity after logging the call and reporting it to the ad click detector.
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged but is neither passed to the click detector nor started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        activity.startActivity(intent);
    }

    public static void sendEmail(){

        try {
            Intent data=new Intent(Intent.ACTION_SEND);
            // The wildcard MIME type lets any app that handles ACTION_SEND be offered, and
            // EXTRA_EMAIL must be an array of recipient addresses.
            data.setType("*/*");
            data.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@game-studio.example" });

            Activity activity = GlobalObject.getActivity();
            // resolveActivity returns null when no installed app accepts the intent. Checking
            // first avoids the exception that startActivity would throw and sends that case to the
            // script failure callback.
            if (data.resolveActivity(activity.getPackageManager()) != null) {
                safeStartActivity(activity, data);
            } else {
                // The script callback is queued onto the game thread rather than evaluated on the
                // calling thread.
                CocosHelper.runOnGameThread(() -> {
                    CocosJavascriptJavaBridge.evalString("NativeUtil.sendEmailFail();");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            CocosHelper.runOnGameThread(() -> {
                CocosJavascriptJavaBridge.evalString("NativeUtil.sendEmailFail();");
            });
        }
    }
}
