// The SDK core's callback type (public API of the host).
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T exception);
}
