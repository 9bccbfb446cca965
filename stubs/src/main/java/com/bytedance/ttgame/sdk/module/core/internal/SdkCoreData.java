// Stand-in for the SDK core's shared data, filled by the host (StubHost).
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.google.gson.JsonObject;

public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private Context appContext;
    private SdkConfig config;
    private JsonObject channelConfig;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public JsonObject getChannelConfig() {
        return channelConfig;
    }

    public void init(Context appContext, SdkConfig config, JsonObject channelConfig) {
        this.appContext = appContext;
        this.config = config;
        this.channelConfig = channelConfig;
    }
}
