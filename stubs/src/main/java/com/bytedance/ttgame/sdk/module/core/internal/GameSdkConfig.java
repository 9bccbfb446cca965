// Stand-in for the SDK core's session state: the logged-in user and the login bookkeeping.
package com.bytedance.ttgame.sdk.module.core.internal;

import java.util.UUID;

public class GameSdkConfig {
    private static String sUniqueId = "";
    private static String sAccessToken = "";
    private static long sUserId;
    private static int sUiFlag = -1;
    private static String sLoginId = "";
    private static String sLoginType = "";
    private static volatile boolean sLogining;

    public static String getUniqueId() {
        return sUniqueId;
    }

    public static void setUniqueId(String uniqueId) {
        sUniqueId = uniqueId == null ? "" : uniqueId;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken == null ? "" : accessToken;
    }

    public static long getsUserId() {
        return sUserId;
    }

    public static void setsUserId(long userId) {
        sUserId = userId;
    }

    public static int getUiFlag() {
        return sUiFlag;
    }

    public static void setUiFlag(int uiFlag) {
        sUiFlag = uiFlag;
    }

    public static String getLoginId() {
        return sLoginId;
    }

    public static void setLoginId() {
        sLoginId = UUID.randomUUID().toString();
    }

    public static boolean isLogining() {
        return sLogining;
    }

    public static void setLogining(boolean logining) {
        sLogining = logining;
    }

    /** The way of the current login ("history", "quote", ...), as set by setLoginType. */
    public static String getLoginWay() {
        return sLoginType;
    }

    public static void setLoginType(String loginType) {
        sLoginType = loginType;
    }

    public static void resetUserInfo() {
        sUniqueId = "";
        sAccessToken = "";
        sUserId = 0;
    }
}
