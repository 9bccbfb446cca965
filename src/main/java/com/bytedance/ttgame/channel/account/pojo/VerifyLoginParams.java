package com.bytedance.ttgame.channel.account.pojo;

/**
 * The second verification of a channel login, as the server takes it: the channel, the channel
 * user and its login data (user id and token, as JSON).
 */
public class VerifyLoginParams {
    private String channelId;
    private int userType;
    private long userId;
    private String data;
    private boolean quote;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setQuote(boolean quote) {
        this.quote = quote;
    }
}
