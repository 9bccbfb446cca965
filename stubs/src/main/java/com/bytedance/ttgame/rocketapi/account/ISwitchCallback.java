// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> extends IAccountCallback<T> {
    void onLogout(T result);
}
