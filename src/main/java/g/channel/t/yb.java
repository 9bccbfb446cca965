package g.channel.t;

import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

/**
 * The sign-in SDK's answer to a channel login: a code, a message and the user.
 */
public class yb {
    public int code;
    public String message;
    public ya data;
    public UserInfoResult.DetailErrorInfo detailErrorInfo;
}
