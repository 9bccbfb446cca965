package com.bytedance.ttgame.channel.utils;

import timber.log.Timber;

/**
 * The account module's debug log.
 */
public class LoginLogger {
    public static void d(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }
}
