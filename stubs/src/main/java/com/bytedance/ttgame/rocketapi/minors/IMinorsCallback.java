// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.minors;

public interface IMinorsCallback {
    void onSuccess(String content);

    void onFailed(int code, String message);
}
