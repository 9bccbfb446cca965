package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.FusionUserInfoDao;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.google.gson.Gson;

import g.channel.t.ya;

/**
 * Keeps a local copy of each verified session, so that a login on a poor network can go on
 * without the server.
 */
public class FusionUserInfoDataManager {

    private static FusionUserInfoDao dao() {
        return ModuleManager.INSTANCE.getService(IDatabaseService.class).getFusionUserInfoDao();
    }

    public static void saveFusionUserInfo(long userId, String sdkOpenId, String accessToken) {
        FusionUserInfoData data = new FusionUserInfoData();
        data.userId = String.valueOf(userId);
        data.sdkOpenId = sdkOpenId;
        data.accessToken = accessToken;
        dao().insertOrUpdate(data);
    }

    /** Answers the copy of that user, or onFailed(null) when there is none. */
    public static void loadFusionUserInfoFromDb(String userId, ICallback<FusionUserInfoData> callback) {
        FusionUserInfoData data = dao().query(userId);
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailed(null);
        }
    }

    /**
     * Restores the session from the copy and answers a login success for the channel user.
     */
    public static UserInfoResult successFromLoadLocalData(FusionUserInfoData data, ya user) {
        GameSdkConfig.setUniqueId(data.sdkOpenId);
        GameSdkConfig.setAccessToken(data.accessToken);
        GameSdkConfig.setsUserId(user.getUserId());
        LatestLoginInfoManager.setGsdkAccountIsLogin(true);
        Gson gson = new Gson();
        UserInfoResult result = new UserInfoResult();
        result.code = 0;
        result.message = "success";
        result.data = new UserInfo();
        result.data.setExtraData(gson.fromJson(gson.toJson(user), ExtraData.class));
        return result;
    }
}
