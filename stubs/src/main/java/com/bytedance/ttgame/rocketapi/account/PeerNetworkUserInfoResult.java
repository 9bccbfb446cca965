// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class PeerNetworkUserInfoResult extends UserInfoResult {
    public String uniqueId;
}
