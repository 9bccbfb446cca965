// Stand-in for the SDK core's constants. The address is only a name: the stand-in network
// hands every call to the in-process server stand-in.
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static final String GSDK_SERVER_URL = "https://gsdk.server.stub/";
}
