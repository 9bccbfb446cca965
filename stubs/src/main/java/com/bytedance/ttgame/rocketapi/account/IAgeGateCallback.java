// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback {
    void onResult(boolean passed);
}
