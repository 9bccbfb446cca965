/*
 * Sends a channel login to the SDK's server for a second check and, on success, opens the session.
 * GameSdkConfig gets the open id, token and user id, the latest login and a local copy of the
 * session are stored, and the game gets a success carrying the channel user's ExtraData. A server
 * answer of 41001 can open an activation-code panel, whose code goes back through the same path.
 * Logout clears the session locally only when the server agrees, and the static pair keeps the
 * stored is-login flag in line with the in-memory session.
 */
package com.bytedance.ttgame.channel.account;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.channel.account.api.LoginApi;
import com.bytedance.ttgame.channel.account.pojo.BaseResponse;
import com.bytedance.ttgame.channel.account.pojo.LoginResponse;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import g.base.ajr;
import g.base.akk;
import g.base.arn;
import g.base.arw;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The second verification of a channel login by the SDK's server, and the session calls.
 */
public class AccountLoader {
    private static final String TAG = "AccountLoader";
    /** The server's code for a login that needs an activation code first. */
    public static final int CODE_NEED_ACTIVATION_CODE = 41001;
    public static final int CODE_NETWORK_ERROR = -3000;

    /**
     * Opens the activation-code panel; false when it could not be opened.
     */
    public interface OpenVerfiyActivationCodeView {
        /**
         * The panel's callback answers 0 to retry with the code now in paramMap; any other result
         * ends the login with the server's original code and message.
         */
        boolean open(Activity activity, Map<String, Object> paramMap, VerifyLoginParams params, IChannelCallback<String> callback);
    }

    /** The channel user's fields, given to the game as the ExtraData of the login. */
    private final HashMap<String, Object> extraData;

    public AccountLoader() {
        this(new HashMap<>());
    }

    public AccountLoader(HashMap<String, Object> extraData) {
        // The caller's map is kept, not copied, so entries it adds before an answer arrives still
        // reach the game's ExtraData.
        this.extraData = extraData;
    }

    /**
     * isBind only goes to the log; isLogin decides whether a success also posts LoginEvent and the
     * login-success event.
     */
    public void verifyLogin(Activity activity, VerifyLoginParams params, IAccountCallback<UserInfoResult> callback,
                            boolean isBind, OpenVerfiyActivationCodeView view, boolean isLogin) {
        LoginLogger.d(TAG, "verifyLogin isBind:" + isBind + " isLogin:" + isLogin);
        verify(activity, new HashMap<>(), params, callback, view, isLogin);
    }

    /**
     * The same verification, with the activation code in paramMap.
     */
    public void verifyActivationCode(Map<String, Object> paramMap, VerifyLoginParams params,
                                     IAccountCallback<UserInfoResult> callback, OpenVerfiyActivationCodeView view) {
        // Passes a null activity and isLogin true, so a further 41001 opens the panel again, this
        // time without an activity.
        verify(null, paramMap, params, callback, view, true);
    }

    private void verify(Activity activity, Map<String, Object> paramMap, VerifyLoginParams params,
                        IAccountCallback<UserInfoResult> callback, OpenVerfiyActivationCodeView view, boolean isLogin) {
        // Uptime rather than wall time, so the duration reported on success does not move with
        // clock changes.
        final long start = SystemClock.uptimeMillis();
        // Cleared in both answer branches before any callback runs, so the flag is already off
        // when the game's callback is reached.
        GameSdkConfig.setLogining(true);
        LoginApi.create().verifyLogin(params, paramMap).enqueue(new ajr<LoginResponse>() {
            @Override
            public void a(Call<LoginResponse> call, akk<LoginResponse> response) {
                GameSdkConfig.setLogining(false);
                LoginResponse body = response.f();
                // A body with code 0 but no data takes the failure path, and onFailed then gets
                // code 0.
                if (body != null && body.isSuccess() && body.data != null) {
                    onVerified(params, body.data, callback, isLogin, SystemClock.uptimeMillis() - start);
                    return;
                }
                int code = body == null ? -1 : body.code;
                String message = body == null ? "fail" : body.message;
                // The panel asks the user for a code and puts it in paramMap; without an activity
                // the game answers through verifyActivationCodeWithoutUI instead.
                if (code == CODE_NEED_ACTIVATION_CODE && view != null) {
                    // The message stays in paramMap, so the retry sends it to the server together
                    // with the code.
                    paramMap.put("message", message);
                    boolean opened = view.open(activity, paramMap, params, (result, data) -> {
                        if (result == 0) {
                            verifyActivationCode(paramMap, params, callback, view);
                        } else {
                            fail(callback, code, message);
                        }
                    });
                    // When the panel cannot open, the login fails with 41001 and the server's
                    // message.
                    if (opened) {
                        return;
                    }
                }
                fail(callback, code, message);
            }

            @Override
            public void a(Call<LoginResponse> call, Throwable t) {
                GameSdkConfig.setLogining(false);
                fail(callback, CODE_NETWORK_ERROR, "network error");
            }
        });
    }

    private static void fail(IAccountCallback<UserInfoResult> callback, int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        callback.onFailed(result);
    }

    private void onVerified(VerifyLoginParams params, LoginResponse.Data session, IAccountCallback<UserInfoResult> callback,
                            boolean isLogin, long duration) {
        // From here GameSdkConfig holds the session; updateLatestUserInfo treats a non-empty
        // unique id as an open session.
        GameSdkConfig.setUniqueId(session.sdkOpenId);
        GameSdkConfig.setAccessToken(session.accessToken);
        GameSdkConfig.setsUserId(params.getUserId());
        arw.b();

        Gson gson = new Gson();
        // A Gson round trip maps the map's keys onto ExtraData's fields by name: a key the class
        // does not know is dropped, and a field with no key keeps its default.
        ExtraData extra = gson.fromJson(gson.toJson(extraData), ExtraData.class);
        LatestUserInfo latest = new LatestUserInfo();
        latest.userId = extra.getUserId();
        latest.userType = extra.getUserType();
        latest.nickname = extra.getNickname();
        latest.sdkOpenId = session.sdkOpenId;
        latest.loginTime = System.currentTimeMillis();
        // Also sets the stored is-login flag, which getLatestUserInfo checks.
        LatestLoginInfoManager.saveLatestUserInfo(latest);
        // Lets FusionUserInfoDataManager restore this session later without the server, keyed by
        // the channel user id as text.
        FusionUserInfoDataManager.saveFusionUserInfo(params.getUserId(), session.sdkOpenId, session.accessToken);
        arn.a("is_auto_login", true, SdkCoreData.getInstance().getAppContext());

        // Only a login posts LoginEvent and reports gsdk_login_success, with the time from sending
        // the request to this answer.
        if (isLogin) {
            EventBus.getDefault().post(new LoginEvent());
            AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), duration);
        }
        UserInfoResult result = new UserInfoResult();
        result.code = 0;
        result.message = "success";
        result.data = new UserInfo();
        result.data.setExtraData(extra);
        callback.onSuccess(result);
    }

    /**
     * Ends the session on the server, then here.
     */
    public void logout(Context context, Map<String, ?> params, IAccountCallback<UserInfoResult> callback) {
        LoginApi.create().logout(GameSdkConfig.getAccessToken(), params).enqueue(new ajr<BaseResponse>() {
            @Override
            public void a(Call<BaseResponse> call, akk<BaseResponse> response) {
                BaseResponse body = response.f();
                UserInfoResult result = new UserInfoResult();
                // Code and message come from the body whether or not it succeeded, so onFailed
                // sees the server's own code; no body gives -1 and "fail".
                result.code = body == null ? -1 : body.code;
                result.message = body == null ? "fail" : body.message;
                // Only a server success clears the session and the stored flag; after a refused
                // logout the session stays open.
                if (body != null && body.isSuccess()) {
                    GameSdkConfig.resetUserInfo();
                    LatestLoginInfoManager.setGsdkAccountIsLogin(false);
                    arw.b();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onFailed(result);
                }
            }

            @Override
            public void a(Call<BaseResponse> call, Throwable t) {
                if (callback != null) {
                    fail(callback, CODE_NETWORK_ERROR, "network error");
                }
            }
        });
    }

    /**
     * Brings the stored latest login in line with the session: after a restart no session is open.
     */
    public static void updateLatestUserInfo() {
        // After a restart the stored flag can still be true while GameSdkConfig has no unique id;
        // clearing it makes getLatestUserInfo answer empty.
        if (LatestLoginInfoManager.getGsdkAccountIsLogin() && TextUtils.isEmpty(GameSdkConfig.getUniqueId())) {
            LatestLoginInfoManager.setGsdkAccountIsLogin(false);
        }
    }

    /**
     * Answers the latest login while its session is open, else an empty LatestUserInfo.
     */
    public static void getLatestUserInfo(ILoginInfoCallback callback) {
        // With the flag off, or nothing ever stored, the game gets a new empty LatestUserInfo
        // rather than null.
        LatestUserInfo info = LatestLoginInfoManager.getGsdkAccountIsLogin() ? LatestLoginInfoManager.getLatestUserInfo() : null;
        if (callback != null) {
            callback.onSuccess(info == null ? new LatestUserInfo() : info);
        }
    }
}
