// Public API type of the SDK (outside code).
package com.bytedance.ttgame.rocketapi.callback;

public interface QuerySdkOpenIdCallback {
    void onSuccess(String sdkOpenId);

    void onFailed(int code, String message);
}
