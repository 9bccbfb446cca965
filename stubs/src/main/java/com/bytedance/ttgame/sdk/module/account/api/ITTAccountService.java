// The sign-in SDK's service (outside code).
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.List;
import java.util.Map;

import g.channel.t.xo;
import g.channel.t.xp;
import g.channel.t.xu;
import g.channel.t.xy;
import g.channel.t.xz;
import g.channel.t.yb;

public interface ITTAccountService {
    void init(xu config);

    void openLoginPanel(Context context, ICallback<yb> callback);

    void openVisitorBindPanel(Context context, ICallback<yb> callback);

    void openSwitchAccountPanel(Context context, ICallback<yb> callback);

    void openActivationCodePanel(Activity activity, Map<String, Object> paramMap, ICallback<SdkUserInfo> callback);

    void loginWithoutUI(Context context, int type, ICallback<yb> callback);

    void createVisitor(Activity activity, ICallback<yb> callback);

    void lastAccountLogin(ICallback<yb> callback);

    boolean isAutoLogin();

    void autoLoginWithoutUI(ICallback<yb> callback);

    void autoLoginWithPoorNetwork(ICallback<yb> callback);

    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData data, ICallback<Boolean> callback);

    void switchAccountWithoutUI(UserInfoData data, ICallback<yb> callback);

    boolean isLogin();

    SdkUserInfo getUserInfo();

    void authBindWithoutUI(Context context, int type, ICallback<yb> callback);

    void unBindWithoutUI(Context context, int type, ICallback<yb> callback);

    void connectAccount(Activity activity, int type, ICallback<yb> callback);

    void forceRebindWithoutUI(Context context, int curBindType, int forceBindType, ICallback<yb> callback);

    void createSuccessionCode(String successionCode, ICallback<xz> callback);

    void querySuccessionCode(ICallback<xz> callback);

    void changeSuccessionCode(Activity activity, String successionCode, ICallback<xz> callback);

    void loginNoUIWithSuccessionCode(Activity activity, xy info, ICallback<yb> callback);

    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(xo callback);

    void ageGate(Activity activity, xp callback);

    void hasOpenFriendChainPermission(int platformId, ICallback<ChainPermissionResponse> callback);

    void setupFacebookAutoEnabled(boolean enabled);
}
