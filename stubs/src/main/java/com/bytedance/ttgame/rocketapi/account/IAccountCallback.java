// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T exception);
}
