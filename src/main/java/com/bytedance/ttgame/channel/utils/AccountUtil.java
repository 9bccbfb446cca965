package com.bytedance.ttgame.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;

/**
 * Account helpers.
 */
public class AccountUtil {
    private static final String FILE = "gsdk_account_env";
    private static final String KEY_CHANNEL_OP = "channel_op";

    /**
     * Compares the environment (the channel) stored by the last run with this one and stores this
     * one. True only when an earlier run stored a different one.
     */
    public static boolean isEnvironmentChanged(SdkConfig config, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_CHANNEL_OP, null);
        String current = config == null ? null : config.getChannelOp();
        sp.edit().putString(KEY_CHANNEL_OP, current).apply();
        return stored != null && !stored.equals(current);
    }
}
