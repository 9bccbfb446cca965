// The sign-in SDK's answer on the friend-chain permission (outside code).
package com.bytedance.ttgame.sdk.module.account.api;

public class ChainPermissionResponse {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public boolean hasPermission;
    }
}
