// Stand-in for the SDK core's config of the running game.
package com.bytedance.ttgame.sdk.module.core.internal;

public class SdkConfig {
    private final String channelOp;

    public SdkConfig(String channelOp) {
        this.channelOp = channelOp;
    }

    public String getChannelOp() {
        return channelOp;
    }
}
