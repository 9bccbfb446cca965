// Public API type of the SDK (outside code).
package com.bytedance.ttgame.channelapi;

public interface IChannelCallback<T> {
    void onResult(int code, T result);
}
