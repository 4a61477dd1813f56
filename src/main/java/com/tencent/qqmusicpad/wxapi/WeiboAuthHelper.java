package com.tencent.qqmusicpad.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Sina weibo authorization (the token the authorization page gave) in the app's
 * preferences; a share answer that finds it expired clears it, so the next share asks again.
 */
public class WeiboAuthHelper {

    private static final String PREFS = "sina_weibo_auth";
    private static final String KEY_TOKEN = "access_token";

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    public static void onSinaAuthExpired(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().remove(KEY_TOKEN).apply();
    }
}
