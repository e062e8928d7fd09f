/*
 * Reads and writes a few flags and the last account in one private preferences file; each getter
 * returns its default until the matching setter has run.
 */
package com.zennerel.kedou.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "kedou_config";

    /**
     * Looks the file up on every call, and every key shares this one file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return true until the guide has been shown (first launch)
     */
    public static boolean getShowGuild(Context context) {
        return sp(context).getBoolean("show_guild", true);
    }

    public static void setShowGuild(Context context, boolean show) {
        // apply writes in the background, but a read right after it already sees the new value in
        // memory.
        sp(context).edit().putBoolean("show_guild", show).apply();
    }

    /**
     * Whether the danmu (bullet comments) are shown; on by default.
     */
    public static boolean getDanmu(Context context) {
        return sp(context).getBoolean("danmu", true);
    }

    public static boolean hasPrivacyConsent(Context context) {
        // Defaults to false, so consent counts only once it has been saved explicitly.
        return sp(context).getBoolean("privacy_consent", false);
    }

    public static void setPrivacyConsent(Context context, boolean agreed) {
        sp(context).edit().putBoolean("privacy_consent", agreed).apply();
    }

    /**
     * The account last logged in.
     */
    public static void setLoginAccount(Context context, String account) {
        sp(context).edit().putString("login_account", account).apply();
    }
}
