package com.bytedance.ttgame.channel.event;

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The login events that the account module reports to the event log. Each event carries the id
 * of the login it belongs to.
 */
public class AppLogEventUtils {
    public static final String TAG = "AppLog";

    /**
     * Sends an event with its parameters, given as key, value, key, value, ...
     */
    public static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            params.put("login_id", GameSdkConfig.getLoginId());
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Timber.tag(TAG).e(e);
        }
        Timber.tag(TAG).i("%s %s", event, params);
    }

    public static void sendLoginCall() {
        send("gsdk_login_call", "ui_flag", GameSdkConfig.getUiFlag());
    }

    public static void sendBsdkLoginCall() {
        send("bsdk_login_call", "ui_flag", GameSdkConfig.getUiFlag());
    }

    public static void loginChannelSuccess(long duration) {
        send("gsdk_login_channel_success", "duration", duration);
    }

    public static void loginChannelFail(int code, String message, long duration) {
        send("gsdk_login_channel_fail", "error_code", code, "error_msg", message, "duration", duration);
    }

    public static void loginSuccess(String loginWay, long duration) {
        send("gsdk_login_success", "login_way", loginWay, "duration", duration);
    }

    public static void loginFail(String loginWay, int code, String message, JSONObject extra) {
        send("gsdk_login_fail", "login_way", loginWay, "error_code", code, "error_msg", message, "extra", extra);
    }
}
