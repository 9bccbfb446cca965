// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
    public final DetailErrorInfo detailErrorInfo = new DetailErrorInfo();

    public static class DetailErrorInfo {
        public int errorCode;
        public String errorMsg;
        public int detailErrorCode;
        public String detailErrorMsg;
    }
}
