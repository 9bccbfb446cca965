// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class ChainPermissionResult {
    public int code;
    public String message;
    public boolean hasPermission;
}
