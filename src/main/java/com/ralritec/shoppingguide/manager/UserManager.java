/*
 * Treats the user as logged in exactly when a non-empty token is stored in the private "user"
 * preferences file, which is always opened through the application context.
 */
package com.ralritec.shoppingguide.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用户登录状态：登录令牌保存在 SharedPreferences
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String PREFS = "user";
    private static final String KEY_TOKEN = "token";

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    public void saveToken(Context context, String token) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // isLogin sees the new token immediately.
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
