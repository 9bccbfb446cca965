// The database module's local copy of a verified session.
package com.bytedance.ttgame.module.database.api;

public class FusionUserInfoData {
    public String userId;
    public String sdkOpenId;
    public String accessToken;
}
