package g.channel.t;

import com.bytedance.ttgame.channel.event.AppLogEventUtils;

import org.json.JSONObject;

/**
 * Reports a failed login with the kind of login it was.
 */
public class aaz {
    public static void sendLoginFail(String loginWay, String channel, int code, String message, String detail,
                                     JSONObject extra, String type) {
        AppLogEventUtils.send("gsdk_login_fail", "login_way", loginWay, "channel", channel, "error_code", code,
                "error_msg", message, "detail", detail, "extra", extra, "type", type);
    }
}
