package com.bytedance.ttgame.channel.account.pojo;

/**
 * The server's answer: code 0 is success.
 */
public class BaseResponse {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
