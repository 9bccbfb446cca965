/*
 * Declares the account requests to the SDK's server; AccountLoader calls create before each
 * request and enqueues the returned Call.
 */
package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.account.pojo.BaseResponse;
import com.bytedance.ttgame.channel.account.pojo.LoginResponse;
import com.bytedance.ttgame.channel.account.pojo.MinorLimitResponse;
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.Map;

/**
 * The account calls of the SDK's server.
 */
public interface LoginApi {

    /**
     * Looks up the retrofit service through ModuleManager and builds the interface against
     * GSDK_SERVER_URL on every call; nothing is cached here.
     */
    static LoginApi create() {
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LoginApi.class);
    }

    /** extra holds what a second try adds, such as the activation code. */
    Call<LoginResponse> verifyLogin(VerifyLoginParams params, Map<String, Object> extra);

    /**
     * Takes the session's access token first; a successful answer to this call is what clears the
     * session in AccountLoader.
     */
    Call<BaseResponse> logout(String accessToken, Map<String, ?> params);

    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserId(boolean addCommonParams, String accessToken, long userId);

    Call<MinorLimitResponse> setMinorLimit(String country, String serverId, String content);

    Call<MinorLimitResponse> getMinorLimit(String country, String serverId);
}
