package com.bytedance.ttgame.channel.account.pojo;

/**
 * The server's answer to a verification: the session it opened.
 */
public class LoginResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String sdkOpenId;
        public String accessToken;
    }
}
