package com.bytedance.ttgame.channel;

import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

/**
 * Turns a login result into the answer of a poor-network login.
 */
public class PeerNetworkUserInfoManager {

    /**
     * Copies the result and carries the unique id; a null result gives a failed one (-1, "fail").
     */
    public static PeerNetworkUserInfoResult invertToPeerNetworkInfo(String uniqueId, UserInfoResult result) {
        PeerNetworkUserInfoResult peer = new PeerNetworkUserInfoResult();
        peer.uniqueId = uniqueId;
        if (result == null) {
            peer.code = -1;
            peer.message = "fail";
            return peer;
        }
        peer.code = result.code;
        peer.message = result.message;
        peer.data = result.data;
        peer.detailErrorInfo.errorCode = result.detailErrorInfo.errorCode;
        peer.detailErrorInfo.errorMsg = result.detailErrorInfo.errorMsg;
        peer.detailErrorInfo.detailErrorCode = result.detailErrorInfo.detailErrorCode;
        peer.detailErrorInfo.detailErrorMsg = result.detailErrorInfo.detailErrorMsg;
        return peer;
    }
}
