package com.bytedance.ttgame.channel.account.pojo;

/**
 * The server's answer on the minors limit of a country and game server.
 */
public class MinorLimitResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String content;
    }
}
