// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public interface BsdkUserInfoContext {
    String getUserType();

    String getUserId();
}
