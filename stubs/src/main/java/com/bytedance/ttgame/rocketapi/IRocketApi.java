// The SDK core's public API (host).
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

public interface IRocketApi {
    String getChannelOp(Context context);
}
