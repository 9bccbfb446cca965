package com.bytedance.ttgame.channel.account.pojo;

/**
 * The server's answer to a query of a user's sdk open id.
 */
public class QuerySdkOpenIdResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String sdkOpenId;
    }
}
