// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class LatestUserInfo {
    public long userId;
    public int userType;
    public String nickname;
    public String sdkOpenId;
    public long loginTime;

    @Override
    public String toString() {
        return "LatestUserInfo(userId=" + userId + ", userType=" + userType + ", sdkOpenId=" + sdkOpenId + ")";
    }
}
