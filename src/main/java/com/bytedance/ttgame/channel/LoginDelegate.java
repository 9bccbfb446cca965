/*
 * Runs the account flows of the SDK's channel layer. Each public entry point asks the
 * ITTAccountService from ModuleManager to run a login, bind, switch, history, succession-code or
 * age-gate operation. Most successful login and bind results go to loginVerify, which packs the
 * returned user data into an AccountLoader request for a second verification before the caller's
 * callback fires. Failure payloads are reshaped into UserInfoResult or SuccessionCodeResult
 * objects. Instance fields carry state between calls: mStartTime times the channel step for event
 * logs, two fields link autoLoginWithPoorNetwork to its local-database fallback, and paramMap,
 * params and extraData keep an activation-code request for verifyActivationCodeWithoutUI.
 */
package com.bytedance.ttgame.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.channel.account.AccountLoader;
import com.bytedance.ttgame.channel.account.FusionUserInfoDataManager;
import com.bytedance.ttgame.channel.account.MonitorRbiUtils;
import com.bytedance.ttgame.channel.account.pojo.VerifyLoginParams;
import com.bytedance.ttgame.channel.event.AppLogEventUtils;
import com.bytedance.ttgame.channelapi.IChannelCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.database.api.FusionUserInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.module.redpacket.api.IRedPacketService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.account.internal.LoginEvent;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.SdkUserInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.gson.Gson;

import g.base.arn;
import g.base.arw;
import g.channel.t.aaz;
import g.channel.t.wh;
import g.channel.t.xo;
import g.channel.t.xp;
import g.channel.t.xv;
import g.channel.t.xy;
import g.channel.t.xz;
import g.channel.t.ya;
import g.channel.t.yb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDelegate {

    /**
     * Channel user data kept during autoLoginWithPoorNetwork. It is set from the channel success
     * payload, or from a failure payload that carries the network-error code. The local-database
     * fallback in that flow reads it. Each outcome of that flow sets it back to null, so a later
     * call never starts with a user from an earlier attempt.
     */
    private ya weakNetTTUserInfo = null;
    /**
     * Becomes true once the channel step of autoLoginWithPoorNetwork has succeeded. After that, a
     * failure is logged as a login failure instead of a channel failure, and gameLoginSuccess
     * skips its channel-success log. Each poor-network outcome resets it to false.
     */
    private boolean isChannelSuccessInPoorNetwork;
    /**
     * Uptime in milliseconds at the start of the latest timed flow. Each timed entry point
     * overwrites it, and callbacks log uptimeMillis() minus this value. For example, a start at
     * 5000 and a callback at 5420 log 420. All flows share the field, so the value read is
     * whichever flow set it last.
     */
    private long mStartTime;

    // 激活码实现相关
    private Map<String, Object> paramMap = null;
    /**
     * Verification parameters saved by the activation-code opener in loginVerify when it gets no
     * activity. verifyActivationCodeWithoutUI reuses them, or creates an empty object when nothing
     * was saved.
     */
    private VerifyLoginParams params = null;
    /**
     * User fields saved by the same opener call. verifyActivationCodeWithoutUI builds its
     * AccountLoader from this map, or uses the no-argument constructor when the map is null.
     */
    private HashMap<String, Object> extraData = null;

    /**
     * 拉起登录栏
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void login(final Context context, final IAccountCallback<UserInfoResult> callback) {
        // The timer starts before the panel opens, so the logged channel duration includes the
        // time the user spends in the panel.
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        accountService.openLoginPanel(context, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                // The context must be an Activity here, or the cast throws ClassCastException.
                // isLogin true marks this as a login verification.
                loginVerify((Activity) context, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (error != null) {
                    // The event log needs the error's code and message, so a null error skips it.
                    // The caller still gets a failure: code -1 and message "fail" from
                    // getErrorResult.
                    AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                }

                callback.onFailed(getErrorResult(error));
            }
        });

        // The secure report runs as soon as openLoginPanel returns, whatever the login outcome
        // turns out to be.
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        secureService.reportNow("login");

    }

    /**
     * 账户注销
     *
     * @param context
     * @param callback
     */
    public void logout(final Context context, final IAccountCallback<UserInfoResult> callback) {

        AccountLoader loader = new AccountLoader();
        HashMap<String, Object> paramMap = new HashMap<>();

        // channel_id is the config's channel operator. If no config is loaded, the literal
        // "bsdkintl" is used; loginVerify applies the same fallback.
        paramMap.put("channel_id", SdkCoreData.getInstance().getConfig()!=null?SdkCoreData.getInstance().getConfig().getChannelOp() : "bsdkintl");

        loader.logout(context, paramMap, callback);
    }

    /**
     * 访客绑定联运账号的函数
     * @param context
     * @param callback
     * @return 0
     */
    public int bindUser(Context context, IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // Same route as login, but there is no timing or event logging, and loginVerify gets
        // isLogin false.
        accountService.openVisitorBindPanel(context, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {

                // The context must be an Activity, or the cast throws.
                loginVerify((Activity) context, data, callback, false);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                // If the failure payload carries a non-zero bind type, adaptBindResult passes its
                // bind status and bind type to the caller. Otherwise getErrorResult returns the
                // generic shape, which carries the conflict user id and detailed error info
                // instead.
                if (error != null && error.data != null && error.data.getBindType() != 0) {
                    callback.onFailed(adaptBindResult(error));
                } else {
                    callback.onFailed(getErrorResult(error));
                }
            }
        });

        // Always returns 0. The bind outcome arrives only through callback.
        return 0;
    }

    /**
     * Builds a failure result from the code and message plus a fresh ExtraData holding bind status
     * and bind type. Unlike getErrorResult, it copies neither the conflict user id nor the
     * detailed error info.
     */
    private UserInfoResult adaptBindResult(yb error) {
        UserInfoResult result = new UserInfoResult();
        result.code = error.code;
        result.message = error.message;
        UserInfo userInfo = new UserInfo();
        ExtraData data = new ExtraData();
        if (error.data != null) {
            data.setBindStatus(error.data.getBindStatus());
            data.setBindType(error.data.getBindType());
        }
        userInfo.setExtraData(data);
        result.data = userInfo;
        return result;
    }

    /**
     * 判断用户是否已经登录
     *
     * @return 是否已经登录
     */
    public boolean isLogin() {
        // Login state comes only from the stored unique id: null or empty counts as logged out.
        // The account service is not asked, which differs from the guard in connectAccount.
        return !TextUtils.isEmpty(GameSdkConfig.getUniqueId());
    }

    /**
     * 调起切换账号面板接口
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void switchLogin(final Context context, final ISwitchCallback<UserInfoResult> callback) {
        // Stored user info is reset and arw.b() runs before the panel opens. Nothing here restores
        // the earlier user if the switch fails or is cancelled.
        GameSdkConfig.resetUserInfo();
        arw.b();

        mStartTime = SystemClock.uptimeMillis();

        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // The wrapper gives loginVerify a non-null callback even when the caller passed null. This
        // matters because loginVerify calls callback.onFailed directly when the payload is
        // missing.
        final IAccountCallback<UserInfoResult> cb = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult result) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult exception) {
                if (null != callback) {
                    callback.onFailed(exception);
                }

            }
        };

        // The context is cast to Activity on success, so it must be an Activity. The success path
        // logs the channel duration and verifies with isLogin true.
        accountService.openSwitchAccountPanel(context, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify((Activity) context, data, cb, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                // With no callback, the failure is not logged either, because the log call sits
                // inside the null check.
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        });
    }

    /**
     * 请求channel登录成功，二次CAS验证登录
     *
     * @param mActivity 上下文
     * @param data      ttwm登录返回
     * @param callback  返回二次登录回调
     */
    private void loginVerify(final Activity mActivity, yb data, final IAccountCallback<UserInfoResult> callback, boolean isLogin) {
        // Fixes isBind to false. The five-argument overload has no other caller, so the isLogin
        // flag is what separates login flows (true) from bind, unbind, auth-bind and force-rebind
        // flows (false).
        loginVerify(mActivity, data, callback, false, isLogin);
    }

    /**
     * Turns the channel user data into an extras map and a VerifyLoginParams, then hands both to
     * AccountLoader.verifyLogin. That call delivers the final result to callback, using the opener
     * below whenever an activation code is needed.
     */
    private void loginVerify(Activity mActivity, yb data, final IAccountCallback<UserInfoResult> callback, boolean isBind, boolean isLogin) {
        // If the payload or its user data is missing, the flow ends at once with code -1 and
        // message "fail", and no verification request is made.
        if (data != null && data.data != null) {
            // The map is final because the opener below captures it and may save it into the
            // extraData field.
            final HashMap<String, Object> extraData = new HashMap<>();
            extraData.put("userId", data.data.getUserId());
            extraData.put("nickName", data.data.getNickname());
            extraData.put("avatarUrl", data.data.getAvatarUrl());
            extraData.put("token", data.data.getToken());
            extraData.put("userType", data.data.getUserType());
            extraData.put("isBound", data.data.isBound());
            extraData.put("loginTime", data.data.getLoginTime());
            extraData.put("hasPwd", data.data.hasPwd);
            extraData.put("mobile", data.data.getMobile());
            extraData.put("bindType", data.data.getBindType());
            extraData.put("bindStatus", data.data.getBindStatus());
            // Each connect entry becomes an ExtraBindData, in the same order. A null entry stays
            // null in the list, because changeTTBindInfo2ExtraBindInfo returns null for it.
            if (null != data.data.getConnect_infos()) {
                // 塞一下bindList,需要转换bindInfo
                List<ExtraBindData> i18nBindInfos = new ArrayList<>();
                for (int i = 0; i < data.data.getConnect_infos().size(); i++) {
                    i18nBindInfos.add(changeTTBindInfo2ExtraBindInfo(data.data.getConnect_infos().get(i)));
                }
                extraData.put("i18n_bind_infos", i18nBindInfos);
            }

            AccountLoader loader = new AccountLoader(extraData);

            VerifyLoginParams params = new VerifyLoginParams();
            // Same channel id fallback as logout: "bsdkintl" when no config is loaded.
            params.setChannelId(SdkCoreData.getInstance().getConfig()!=null?SdkCoreData.getInstance().getConfig().getChannelOp() : "bsdkintl");
            params.setUserType(data.data.getUserType());
            params.setUserId(data.data.getUserId());


            // The data field is a JSON string with the user id turned into a string, plus the
            // token. For example, id 123 and token "t" give {"user_id":"123","token":"t"}. If a
            // JSONException occurs, setData is skipped and params carries no data.
            JSONObject userData = new JSONObject();
            try {
                userData.put("user_id", String.valueOf(data.data.getUserId()));
                userData.put("token", data.data.getToken());
                params.setData(userData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //添加报价参数
            if (FlavorUtilKt.isI18nFlavor() && "quote".equals(GameSdkConfig.getLoginWay())) {
                params.setQuote(true);
            }

            // The opener is the hook AccountLoader calls when an activation code is required. Its
            // boolean return reports whether a panel was actually shown.
            loader.verifyLogin(mActivity, params, callback, isBind, new AccountLoader.OpenVerfiyActivationCodeView() {
                @Override
                public boolean open(Activity activity, Map<String, Object> paramMap, VerifyLoginParams params, final IChannelCallback<String> callback) {
                    // With an activity, the activation-code panel opens and true is returned. The
                    // panel's outcome goes back through the channel callback as a code plus the
                    // Gson JSON of the user info.
                    if (activity != null) {
                        ModuleManager.INSTANCE.getService(ITTAccountService.class).openActivationCodePanel(activity, paramMap, new ICallback<SdkUserInfo>() {
                            @Override
                            public void onSuccess(@Nullable SdkUserInfo data) {
                                // Code 0 signals success. On failure the error object is
                                // serialized the same way, with code -1.
                                callback.onResult(0, new Gson().toJson(data));
                            }

                            @Override
                            public void onFailed(@Nullable SdkUserInfo error) {
                                callback.onResult(-1, new Gson().toJson(error));
                            }
                        });
                        return true;
                    }

                    // Without an activity, no panel can open, so the request pieces are stored on
                    // this instance and false is returned. Each such call overwrites the previous
                    // pieces, and verifyActivationCodeWithoutUI reads only the latest.
                    LoginDelegate.this.paramMap = paramMap;
                    LoginDelegate.this.params = params;
                    LoginDelegate.this.extraData = extraData;
                    return false;
                }
            }, isLogin);
        } else {
            callback.onFailed(getErrorResult(null));
        }
    }

    /**
     * Converts a failure payload into UserInfoResult. A null payload gives code -1 and message
     * "fail" with data left unset. A non-null payload copies code and message, and always attaches
     * a UserInfo with an empty ExtraData, so getExtraData() is non-null on this branch.
     */
    private UserInfoResult getErrorResult(yb error) {
        UserInfoResult result = new UserInfoResult();
        if (error != null) {
            result.message = error.message;
            result.code = error.code;
            result.data = new UserInfo();
            result.data.setExtraData(new ExtraData());

            if (error.data != null) {
                result.data.getExtraData().setConflictUserId(error.data.getConflictUserId());
            }

            // Detailed error fields are copied only when errorCode is non-zero. With zero, the
            // result keeps whatever detailErrorInfo it already had.
            if (error.detailErrorInfo != null
                    && error.detailErrorInfo.errorCode != 0) {
                result.detailErrorInfo.errorCode = error.detailErrorInfo.errorCode;
                result.detailErrorInfo.errorMsg = error.detailErrorInfo.errorMsg;
                result.detailErrorInfo.detailErrorCode = error.detailErrorInfo.detailErrorCode;
                result.detailErrorInfo.detailErrorMsg = error.detailErrorInfo.detailErrorMsg;
            }
        } else {
            result.message = "fail";
            result.code = -1;
        }

        return result;
    }

    /**
     * 无UI
     *
     * @param context
     * @param type
     * @param callback
     */
    public void loginWithoutUI(final Context context, final int type, final IAccountCallback<UserInfoResult> callback) {

        // Timing starts here and is logged on both outcomes. On success, no activity is passed to
        // loginVerify, unlike login and switchLogin.
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.loginWithoutUI(context, type, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        });

        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        // As in login, the secure report follows the service call whatever the login outcome.
        secureService.reportNow("login");

    }

    /**
     * 生成访客账户
     *
     * @param callback
     */
    public void createVisitor(Activity activity, final IAccountCallback<UserInfoResult> callback) {

        // Same shape as loginWithoutUI. The activity goes to the service call only, and
        // loginVerify gets null.
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.createVisitor(activity, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        });
    }

    /**
     * Pass-through to the service. deleteHistoryAccount and switchAccount build their lookups on
     * it.
     */
    public void getHistoryAccounts(ICallback<List<UserInfoData>> getHistoryAccountsCallback) {
        ModuleManager.INSTANCE.getService(ITTAccountService.class).getHistoryAccounts(getHistoryAccountsCallback);
    }

    /**
     * Fetches the history list first, then matches entries by userId, because the service deletes
     * by the full UserInfoData entry, not by id.
     */
    public void deleteHistoryAccount(final long userId, final ICallback<Boolean> deleteHistoryAccountCallback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(@Nullable List<UserInfoData> data) {
                if (deleteHistoryAccountCallback == null) {
                    return;
                }
                // Every entry with a matching id is deleted, not just the first. A null or empty
                // list fails with false and turns auto-login off. A non-empty list with no match
                // fails with false.
                if (null != data && data.size() != 0) {
                    boolean found = false;
                    for (int i = 0; i < data.size(); i++) {
                        if (null != data.get(i)) {
                            if (data.get(i).userId == userId) {
                                found = true;
                                // One service delete call runs per matching entry, each with the
                                // same callback. Duplicate ids therefore make that callback fire
                                // more than once.
                                accountService.deleteHistoryAccount(data.get(i), deleteHistoryAccountCallback);
                            }
                        }

                    }
                    if (!found) {
                        deleteHistoryAccountCallback.onFailed(false);
                    }
                } else {
                    deleteHistoryAccountCallback.onFailed(false);
                    arn.a("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> exception) {
                if (deleteHistoryAccountCallback != null) {
                    deleteHistoryAccountCallback.onFailed(false);
                }
            }
        });
    }

    /**
     * 切换历史账号接口
     *
     * @param callback 回调
     */
    public void switchAccount(final long userId, final IAccountCallback<UserInfoResult> callback) {
        // The login type is set to "history" before the list is read, so it stays set even when no
        // account matches or the lookup fails.
        mStartTime = SystemClock.uptimeMillis();
        GameSdkConfig.setLoginType("history");
        getHistoryAccounts(new ICallback<List<UserInfoData>>() {

            @Override
            public void onSuccess(@Nullable List<UserInfoData> data) {
                if (callback == null) {
                    return;
                }
                if (null != data && data.size() != 0) {
                    UserInfoData userInfo = null;
                    // Only the first non-null entry with the id is used. deleteHistoryAccount, by
                    // contrast, acts on every match.
                    for (int i = 0; i < data.size(); i++) {
                        if (null != data.get(i)) {
                            if (data.get(i).userId == userId) {
                                userInfo = data.get(i);
                                break;
                            }
                        }

                    }
                    if (null != userInfo) {
                        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
                        accountService.switchAccountWithoutUI(userInfo, new ICallback<yb>() {
                            @Override
                            public void onSuccess(@Nullable yb data) {
                                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                                // As in the other no-UI flows, a successful switch is verified
                                // with isLogin true and no activity.
                                loginVerify(null, data, callback, true);
                            }

                            @Override
                            public void onFailed(@Nullable yb error) {
                                if (null != callback) {
                                    if (error != null) {
                                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                                    }
                                    callback.onFailed(getErrorResult(error));
                                }
                            }
                        });
                    } else {
                        // A missing id, an empty list and a failed lookup all report
                        // onFailed(null). Callers of this method must accept a null result.
                        callback.onFailed(null);
                    }
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(@Nullable List<UserInfoData> exception) {
                if (callback != null) {
                    callback.onFailed(null);
                }
            }
        });

    }

    /**
     * 判断是否可以自动登录
     *
     * @return boolean
     */
    public boolean isAutoLogin() {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Delegates entirely to the account service; nothing here reads the unique id.
        return accountService.isAutoLogin();
    }

    /**
     * 自动登录
     *
     * @param callback
     */
    public void autoLoginWithoutUI(final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        accountService.autoLoginWithoutUI(new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                // A null callback skips both the success log and verification. The channel result
                // is then dropped.
                if (callback != null) {

                    AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);

                    loginVerify(null, data, callback, true);
                }

            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        });

    }

    /**
     * Auto-login that tolerates network loss. The channel result goes through callbackResult,
     * which either forwards the verified result or, on a network error, rebuilds the user from the
     * local database and finishes the login through gameLoginSuccess.
     */
    public void autoLoginWithPoorNetwork(Activity activity, final IAccountCallback<PeerNetworkUserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();

        //callback函数是channel回调给游戏的函数指针
        final IAccountCallback<UserInfoResult> callbackResult = new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult data) {
                weakNetTTUserInfo = null;
                if (callback != null) {
                    // A directly verified success converts with an empty unique id. The local
                    // fallback passes GameSdkConfig.getUniqueId() instead.
                    callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", data));
                }
                arn.a("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                isChannelSuccessInPoorNetwork = false;
            }

            @Override
            public void onFailed(@Nullable final UserInfoResult exception) {
                // The fallback needs both the network-error code and a kept channel user. For
                // example, the channel succeeds, verification then fails with CODE_NETWORK_ERROR,
                // and the user is loaded from the database by id.
                if (null != exception && exception.code == AccountLoader.CODE_NETWORK_ERROR && weakNetTTUserInfo != null) {
                    // Concatenating an empty string turns the numeric id into the string key the
                    // loader takes.
                    FusionUserInfoDataManager.loadFusionUserInfoFromDb(weakNetTTUserInfo.getUserId() + "", new ICallback<FusionUserInfoData>() {
                        @Override
                        public void onSuccess(@Nullable FusionUserInfoData data) {
                            final UserInfoResult userInfoResult = FusionUserInfoDataManager.successFromLoadLocalData(data, weakNetTTUserInfo);
                            // The kept user is passed to setTTUserInfo before the field is
                            // cleared. Clearing first would hand it null.
                            wh.getInstance().setTTUserInfo(weakNetTTUserInfo);
                            weakNetTTUserInfo = null;
                            //判断是否是主线程，如果不是则切换至主线程执行
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(GameSdkConfig.getUniqueId(), userInfoResult));
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(PeerNetworkUserInfoManager.invertToPeerNetworkInfo(GameSdkConfig.getUniqueId(), userInfoResult));
                                }
                            }

                            arn.a("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
                            // gameLoginSuccess reads mStartTime, so its durations are measured
                            // from the start set just before the service call.
                            gameLoginSuccess(userInfoResult, mStartTime);
                        }

                        @Override
                        public void onFailed(@Nullable FusionUserInfoData data) {
                            //判断是否是主线程，如果不是则切换至主线程执行
                            if (Looper.getMainLooper() != Looper.myLooper() && activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override

                                    public void run() {
                                        if (callback != null) {
                                            callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", exception));
                                        }
                                    }
                                });
                            } else {
                                if (callback != null) {
                                    callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", exception));
                                }
                            }
                            // If the channel step had succeeded, verification failed after it, so
                            // this is logged as a login failure. Otherwise it is logged as a
                            // channel failure with its duration.
                            if (exception != null) {
                                if (isChannelSuccessInPoorNetwork) {
                                    AppLogEventUtils.loginFail(GameSdkConfig.getLoginWay(), exception.code, exception.message, null);
                                } else {
                                    AppLogEventUtils.loginChannelFail(exception.code, exception.message, SystemClock.uptimeMillis() - mStartTime);
                                }
                            }
                            // Full reset: flag, kept user, stored user info, setTTUserInfo(null)
                            // and arw.b(). The non-fallback branch below runs the same sequence.
                            isChannelSuccessInPoorNetwork = false;
                            arn.a("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                            weakNetTTUserInfo = null;
                            GameSdkConfig.resetUserInfo();
                            wh.getInstance().setTTUserInfo(null);
                            arw.b();
                        }
                    });

                } else {
                    // Reached for any other error code, a null result, or when no channel user was
                    // kept. A non-null failure is reported both to AppLogEventUtils and to
                    // aaz.sendLoginFail with the mode "auto".
                    weakNetTTUserInfo = null;
                    if (exception != null) {
                        AppLogEventUtils.loginChannelFail(exception.code, exception.message, SystemClock.uptimeMillis() - mStartTime);
                        aaz.sendLoginFail(GameSdkConfig.getLoginWay(), "", exception.code, exception.message, "", null, "auto");
                    }
                    if (callback != null) {
                        callback.onFailed(PeerNetworkUserInfoManager.invertToPeerNetworkInfo("", exception));
                    }
                    isChannelSuccessInPoorNetwork = false;
                    arn.a("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
                    GameSdkConfig.resetUserInfo();
                    wh.getInstance().setTTUserInfo(null);
                    arw.b();
                }
            }
        };

        // Set again right before the service call. All duration logs in this flow read this value
        // unless another flow overwrites the field.
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.autoLoginWithPoorNetwork(new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                // The flag is set before loginVerify, so any failure reported during verification
                // counts as a post-channel failure.
                isChannelSuccessInPoorNetwork = true;
                if (data != null) {
                    // The user is kept before verification starts, so a network failure during
                    // verification can still reach the local fallback.
                    weakNetTTUserInfo = data.data;
                }
                if (null != callbackResult) {
                    loginVerify(null, data, callbackResult, true);
                }
            }

            @Override
            public void onFailed(@Nullable yb error) {

                final UserInfoResult userInfoResult = getErrorResult(error);
                // A channel failure with the network-error code still keeps its user payload. The
                // local fallback can then run even though the channel step itself failed.
                if (error != null && error.code == AccountLoader.CODE_NETWORK_ERROR && error.data != null) {
                    weakNetTTUserInfo = error.data;
                }

                callbackResult.onFailed(userInfoResult);
                isChannelSuccessInPoorNetwork = false;
            }
        });
    }

    /**
     * 授权绑定联运账号的函数
     */
    public void authBind(Context context, final int type, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        accountService.authBindWithoutUI(context, type, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                // Auth-bind verifies with isLogin false, as bindUser, unBind and forceRebindNoUI
                // do.
                loginVerify(null, data, callback, false);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    callback.onFailed(getErrorResult(error));
                }
            }
        });
    }


    /*
     * @Title: unBind
     * @Description: 与登录逻辑一致。
     */
    public void unBind(Context context, final int type, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        accountService.unBindWithoutUI(context, type, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                loginVerify(null, data, callback, false);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    callback.onFailed(getErrorResult(error));
                }
            }
        });
    }

    /**
     * 生成加号码
     * @param validationCode
     * @param callback
     */
    public void createSuccessionCode(String validationCode, final IAccountCallback<SuccessionCodeResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.createSuccessionCode(validationCode, new ICallback<xz>() {
            @Override
            public void onSuccess(@Nullable xz data) {
                // Success is reported only when both the payload and its inner data exist.
                // Otherwise the caller gets a failure with code -1 and the placeholder ids "-1".
                if (null != callback && data != null && data.data != null) {
                    SuccessionCodeResult result = new SuccessionCodeResult();
                    result.code = data.code;
                    result.message = data.message;
                    result.data = new SuccessionCodeInfo(data.data.succession_id, data.data.succession_code);

                    callback.onSuccess(result);
                } else if (null != callback) {
                    SuccessionCodeResult result = new SuccessionCodeResult();
                    result.code = -1;
                    result.message = "回调出错";
                    result.data = new SuccessionCodeInfo("-1", "-1");

                    callback.onFailed(result);
                }
            }

            @Override
            public void onFailed(@Nullable xz error) {
                // A failure payload with data keeps its own code, message and succession values.
                // Without data, the same placeholder failure as above is sent.
                if (null != callback && error != null && error.data != null) {
                    SuccessionCodeResult result = new SuccessionCodeResult();
                    result.code = error.code;
                    result.message = error.message;
                    result.data = new SuccessionCodeInfo(error.data.succession_id, error.data.succession_code);

                    callback.onFailed(result);
                } else if (null != callback) {
                    SuccessionCodeResult result = new SuccessionCodeResult();
                    result.code = -1;
                    result.message = "回调出错";
                    result.data = new SuccessionCodeInfo("-1", "-1");

                    callback.onFailed(result);
                }
            }
        });
    }

    /**
     * succession_id 和 succession_code 不为空，则强旧+新授权
     * 否则，正常登录（新账号）
     *
     * @param activity
     * @param succession
     * @param callback
     */
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo succession, final IAccountCallback<UserInfoResult> callback) {
        mStartTime = SystemClock.uptimeMillis();
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);

        // Same timing and logging as the other no-UI login flows, with verification using isLogin
        // true.
        final ICallback<yb> loginCallback = new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        };


        // When succession is null, info stays null and the service receives null.
        xy info = null;
        if (null != succession) {
            info = new xy(succession.succession_id, succession.succession_code);
        }
        accountService.loginNoUIWithSuccessionCode(activity, info, loginCallback);
        ISecureService secureService = ModuleManager.INSTANCE.getService(ISecureService.class);
        secureService.reportNow("login");
    }

    public void querySuccessionCode(final IAccountCallback<SuccessionCodeResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.querySuccessionCode(
                new ICallback<xz>() {
                    @Override
                    public void onSuccess(@Nullable xz data) {
                        // A success without a payload is turned into a failure with the
                        // placeholder result, matching createSuccessionCode.
                        if (data == null || data.data == null) {
                            SuccessionCodeResult result = createSuccessionCodeResult(null);
                            callback.onFailed(result);
                        } else {
                            SuccessionCodeResult result = createSuccessionCodeResult(data);
                            result.data = new SuccessionCodeInfo(data.data.succession_id, data.data.succession_code);
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable xz error) {
                        if (error == null || error.data == null) {
                            SuccessionCodeResult result = createSuccessionCodeResult(null);
                            callback.onFailed(result);
                        } else {
                            // The failure keeps the error's code, message and succession values.
                            // The callback is still onFailed.
                            SuccessionCodeResult result = createSuccessionCodeResult(error);
                            callback.onFailed(result);
                        }
                    }
                });
    }

    public void changeSuccessionCode(Activity activity, String validationCode, final IAccountCallback<SuccessionCodeResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.changeSuccessionCode(activity, validationCode, new ICallback<xz>() {
            @Override
            public void onSuccess(@Nullable xz data) {
                if (data == null || data.data == null) {
                    SuccessionCodeResult result = createSuccessionCodeResult(null);
                    callback.onFailed(result);
                } else {
                    // createSuccessionCodeResult already fills data with the same id and code, so
                    // the next assignment leaves the values unchanged.
                    SuccessionCodeResult result = createSuccessionCodeResult(data);
                    result.data = new SuccessionCodeInfo(data.data.succession_id, data.data.succession_code);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(@Nullable xz error) {
                if (error == null || error.data == null) {
                    SuccessionCodeResult result = createSuccessionCodeResult(null);
                    callback.onFailed(result);
                } else {
                    SuccessionCodeResult result = createSuccessionCodeResult(error);
                    callback.onFailed(result);
                }
            }
        });
    }

    /**
     * Precondition: a non-null argument must also have non-null data, or the succession read
     * throws NullPointerException; every caller checks both. A null argument gives code -1,
     * message "回调出错" and ids "-1".
     */
    private SuccessionCodeResult createSuccessionCodeResult(@Nullable xz data) {
        if (data != null) {
            SuccessionCodeResult result = new SuccessionCodeResult();
            result.code = data.code;
            result.message = data.message;
            result.data = new SuccessionCodeInfo(data.data.succession_id, data.data.succession_code);
            return result;
        } else {
            SuccessionCodeResult result = new SuccessionCodeResult();
            result.code = -1;
            result.message = "回调出错";
            result.data = new SuccessionCodeInfo("-1", "-1");
            return result;
        }
    }


    /**
     * 强旧无UI
     *
     * @param context
     * @param curBindType    token
     * @param forceBindType  需要强制绑定的类型
     * @param callback
     */
    public void forceRebindNoUI(Context context, int curBindType, int forceBindType, final IAccountCallback<UserInfoResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Results go through loginVerify with isLogin false, as the other bind flows do.
        accountService.forceRebindWithoutUI(context, curBindType, forceBindType, new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                loginVerify(null, data, callback, false);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    callback.onFailed(getErrorResult(error));
                }
            }
        });
    }

    /**
     * 验证激活码
     * @param activationCode
     * @param callback
     */
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // If no params were saved, both params and paramMap are replaced. A map left over without
        // params is therefore discarded instead of reused.
        if (params == null) {
            params = new VerifyLoginParams();
            paramMap = new HashMap<>();
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        // The code is stored under "activation_code", replacing any earlier code in the same saved
        // map.
        paramMap.put("activation_code", activationCode);

        AccountLoader loader = null;
        if (extraData != null) {
            loader = new AccountLoader(extraData);
        } else {
            loader = new AccountLoader();
        }
        // The last argument is null, so this path passes AccountLoader no panel opener.
        loader.verifyActivationCode(paramMap, params, callback, null);
    }

    /**
     * 上次账号登录
     * @param callback
     */
    public void lastAccountLogin(final IAccountCallback<UserInfoResult> callback) {
        // Timing and logging follow the other no-UI login flows. The success path verifies with
        // isLogin true and no activity.
        mStartTime = SystemClock.uptimeMillis();
        ICallback<yb> lastAccountCallback = new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                AppLogEventUtils.loginChannelSuccess(SystemClock.uptimeMillis() - mStartTime);
                loginVerify(null, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    if (error != null) {
                        AppLogEventUtils.loginChannelFail(error.code, error.message, SystemClock.uptimeMillis() - mStartTime);
                    }
                    callback.onFailed(getErrorResult(error));
                }
            }
        };

        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.lastAccountLogin(lastAccountCallback);
    }

    /**
     * 已登录联运，主动绑定联运其他账号
     * @param activity
     * @param bindType
     * @param callback
     */
    public void connectAccount(Activity activity, int bindType, final IAccountCallback<UserInfoResult> callback) {

        ICallback<yb> connectCallback = new ICallback<yb>() {
            @Override
            public void onSuccess(@Nullable yb data) {
                // Connecting another account is verified with isLogin true, unlike the bind flows.
                loginVerify(null, data, callback, true);
            }

            @Override
            public void onFailed(@Nullable yb error) {
                if (null != callback) {
                    callback.onFailed(getErrorResult(error));
                }
            }
        };

        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // The guard asks the account service for login state, not the unique id that isLogin in
        // this class reads.
        if (!accountService.isLogin()) {
            yb result = new yb();
            result.data = new ya();
            // Builds a synthetic channel error, code -109800 and message "not login". The fresh
            // data object gives getErrorResult something to read the conflict user id from.
            result.code = -109800;
            result.message = "not login";
            callback.onFailed(getErrorResult(result));
        } else {
            accountService.connectAccount(activity, bindType, connectCallback);
        }
    }

    public void setupFacebookAutoEnabled(boolean openAutoLoginIgnoreEnable) {
        ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.setupFacebookAutoEnabled(openAutoLoginIgnoreEnable);
    }

    /**
     * Copies user type, id, nickname and avatar URL. A null input returns null.
     */
    private ExtraBindData changeTTBindInfo2ExtraBindInfo(xv bindInfo) {
        ExtraBindData data = null;
        if (null != bindInfo) {
            data = new ExtraBindData();
            data.user_type = bindInfo.user_type;
            data.userId = bindInfo.userId;
            data.nickname = bindInfo.nickname;
            data.avatar_url = bindInfo.avatar_url;
        }
        return data;
    }

    /**
     * Called only from the poor-network local fallback; the caller passes the mStartTime field.
     */
    private void gameLoginSuccess(UserInfoResult data, long startTime) {
        // The end time is read once, so the channel log and the monitor report the same duration.
        final long endTime = SystemClock.uptimeMillis();

        // If a channel user is set, its id is written to GameSdkConfig and arw.b() runs before the
        // login event is posted.
        ya userInfo = wh.getInstance().getTTUserInfo();
        if (userInfo != null) {
            GameSdkConfig.setsUserId(userInfo.getUserId());
            arw.b();
        }
        arn.a("is_auto_login", true, SdkCoreData.getInstance().getAppContext());
        // Posts a LoginEvent on the default EventBus, so subscribers learn of the login from the
        // local fallback path too.
        EventBus.getDefault().post(new LoginEvent());

        IRedPacketService redPacketService = ModuleManager.INSTANCE.getService(IRedPacketService.class);
        redPacketService.relateRedPacket();
        // When the channel step succeeded in this flow, autoLoginWithPoorNetwork has already
        // logged channel success, so it is not logged twice.
        if (!isChannelSuccessInPoorNetwork) {
            AppLogEventUtils.loginChannelSuccess(endTime - startTime);
        }

        // Login success is logged with a duration of 0L, not the measured time.
        AppLogEventUtils.loginSuccess(GameSdkConfig.getLoginWay(), 0L);

        // The flag is cleared here, so callers do not reset it after this method.
        isChannelSuccessInPoorNetwork = false;
        // Monitor failures are caught and printed, so they cannot disturb a success that has
        // already been delivered.
        try {
            // The user id from the result's extra data is preferred. GameSdkConfig.getsUserId() is
            // used when the result, its data or the extras are missing.
            if (data != null && data.data != null && data.data.getExtraData() != null) {
                MonitorRbiUtils.channelLoginSuccessMonitor(data.data.getExtraData().getUserId(), GameSdkConfig.getUniqueId(), endTime - startTime);
            } else {
                MonitorRbiUtils.channelLoginSuccessMonitor(GameSdkConfig.getsUserId(), GameSdkConfig.getUniqueId(), endTime - startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean queryAgeGateStatus() {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        // Pass-through; the age-gate state is held by the account service.
        return accountService.queryAgeGateStatus();
    }

    public void modifyAgeGateStatus(boolean status) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.modifyAgeGateStatus(status);
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.judgeAgeGate(new xo() {
            @Override
            public void onSuccess(long birthday, int age, int is_under_age, boolean is_adult) {
                // A success always carries code 0 and an empty message with the service's age
                // values.
                AgeGateResult result = new AgeGateResult(0, "", birthday, age, is_under_age, is_adult);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errCode, @NotNull String errMsg) {
                // A failure carries the service's code and message, with birthday and age 0,
                // under-age 0 and adult false.
                AgeGateResult result = new AgeGateResult(errCode, errMsg, 0L, 0, 0, false);
                callback.onFailed(result);
            }
        });
    }

    public void ageGate(Activity activity, IAgeGateCallback callback) {
        final ITTAccountService accountService = ModuleManager.INSTANCE.getService(ITTAccountService.class);
        accountService.ageGate(activity, new xp() {
            @Override
            public void onResult(boolean isUnderAgePassed) {
                // The service's boolean is forwarded unchanged.
                callback.onResult(isUnderAgePassed);
            }
        });
    }
}
