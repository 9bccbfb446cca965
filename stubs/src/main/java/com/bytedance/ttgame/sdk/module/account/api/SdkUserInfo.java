// The sign-in SDK's current user (outside code).
package com.bytedance.ttgame.sdk.module.account.api;

public class SdkUserInfo {
    public long userId;
    public int userType;

    public SdkUserInfo(long userId, int userType) {
        this.userId = userId;
        this.userType = userType;
    }
}
