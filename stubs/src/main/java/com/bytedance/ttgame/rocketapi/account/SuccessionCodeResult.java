// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public class SuccessionCodeResult {
    public int code;
    public String message;
    public SuccessionCodeInfo data;
}
