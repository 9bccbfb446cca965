/*
 * Keeps the latest login, as Gson JSON, and an is-login flag in one private SharedPreferences
 * file. AccountLoader writes both on a verified login and clears the flag on logout, or when no
 * session survives a restart.
 */
package com.bytedance.ttgame.channel.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

/**
 * Stores the latest login and whether its session is still open, across runs.
 */
public class LatestLoginInfoManager {
    private static final String FILE = "gsdk_latest_login";
    private static final String KEY_INFO = "latest_user_info";
    private static final String KEY_IS_LOGIN = "gsdk_account_is_login";

    private static SharedPreferences sp() {
        return SdkCoreData.getInstance().getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveLatestUserInfo(LatestUserInfo info) {
        // Writing the info also sets the flag to true in the same apply, so a stored login is
        // marked open at once.
        sp().edit().putString(KEY_INFO, new Gson().toJson(info)).putBoolean(KEY_IS_LOGIN, true).apply();
    }

    public static boolean getGsdkAccountIsLogin() {
        // False when the flag was never written.
        return sp().getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setGsdkAccountIsLogin(boolean isLogin) {
        sp().edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    /** Null when no login was ever stored. */
    public static LatestUserInfo getLatestUserInfo() {
        String json = sp().getString(KEY_INFO, null);
        return json == null ? null : new Gson().fromJson(json, LatestUserInfo.class);
    }
}
