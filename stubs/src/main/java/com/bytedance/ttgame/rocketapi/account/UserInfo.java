// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class UserInfo {
    private ExtraData extraData;

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
